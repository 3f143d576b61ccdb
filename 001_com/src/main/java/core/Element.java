package core;

/**
 * A node of the Alipay mini cashier's element tree, as the payment server describes the screen
 * (com.alipay.android.mini.uielement.UIElement is the base of the UI elements).
 */
public interface Element {
}
