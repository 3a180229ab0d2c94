/*
 * Callback that InvalidateDialog calls on confirm with the selected row number, counted from 1.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

public interface Invalidate1ClickListener {
    public void onSureClick(int invalidate);
}
