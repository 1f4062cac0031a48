package llbt.ccb.com.ccbsmea.page.homepage.bean;

import java.io.Serializable;

/**
 * 可随 Intent 传递的参数容器
 */
public class SerializableMap implements Serializable {
}
