/*
 * Confirm callback that hands over a reason as a String.
 */
package cn.com.velbevan.ui.app.sell.sellClue;

public interface InvalidateClickListener {
    public void onSureClick(String reason);
}
