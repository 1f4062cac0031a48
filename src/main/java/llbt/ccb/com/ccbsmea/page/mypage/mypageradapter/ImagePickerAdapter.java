/*
 * Feeds a RecyclerView of chosen feedback images. While fewer than maxImgCount images are chosen,
 * one extra add-image cell follows them. At bind time each holder stores either its image index or
 * FeedbackActivity.IMAGE_ITEM_ADD. A click passes that value to the listener, so the listener can
 * tell image taps from the add cell without knowing the count.
 */
package llbt.ccb.com.ccbsmea.page.mypage.mypageradapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

import llbt.ccb.com.ccbsmea.R;
import llbt.ccb.com.ccbsmea.page.mypage.ui.FeedbackActivity;

/**
 * 反馈图片：每张已选图片一格，未选满时最后加一格“添加图片”
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private Context mContext;
    private List<ImageItem> mData;
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        this.mData = data;
        this.maxImgCount = maxImgCount;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // Example with maxImgCount 4: 2 images give 3 cells, and 4 images give 4 cells with no add
        // cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // Positions below the image count show images. The only other position is the trailing add
        // cell.
        if (position < mData.size()) {
            holder.tvAdd.setVisibility(View.GONE);
            // The cast requires the adapter to be built with an Activity context; any other
            // context throws ClassCastException here.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, mData.get(position).path, holder.ivImg, 0, 0);
            holder.clickPosition = position;
        } else {
            holder.tvAdd.setVisibility(View.VISIBLE);
            // The image is cleared because a recycled holder may still show an earlier picture.
            holder.ivImg.setImageDrawable(null);
            holder.clickPosition = FeedbackActivity.IMAGE_ITEM_ADD;
        }
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivImg;
        private TextView tvAdd;
        /**
         * Set on each bind, so it reflects the role given at the holder's most recent bind.
         */
        private int clickPosition;

        SelectedPicViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            tvAdd = (TextView) view.findViewById(R.id.tv_add);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are ignored.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
