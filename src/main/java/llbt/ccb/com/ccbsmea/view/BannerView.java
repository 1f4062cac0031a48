/*
 * Wraps a full-size ViewPager whose pages come from setPages. Each page gets a new holder from the
 * creator, and the holder builds and binds the view for its item. One Runnable on a main-thread
 * handler advances a page and reposts itself. start and pause only schedule or remove that
 * callback.
 */
package llbt.ccb.com.ccbsmea.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 轮播图：每条数据一页，start() 后每隔几秒自动翻到下一页，最后一页后回到第一页
 */
public class BannerView extends FrameLayout {
    private static final int INTERVAL = 3000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // A missing or empty adapter skips the move but still reposts, so the timer runs until
            // pause.
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 0) {
                // The modulo wraps to the start: with 3 pages, index 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T> void setPages(final List<T> data, final HolderCreator<? extends ViewHolder<T>> creator) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each instantiated page gets its own new holder, so holders are not reused across
                // pages.
                ViewHolder<T> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, data.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void start() {
        // Removing the callback first keeps at most one turn pending, so calling start twice does
        // not double the speed.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, INTERVAL);
    }

    public void pause() {
        handler.removeCallbacks(turnPage);
    }
}
