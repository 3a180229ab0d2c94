/*
 * Holds one row for CheckItemAdapter: the text shown and whether its box is checked, both
 * changeable after construction.
 */
package cn.com.velbevan.ui.app.orderhandling;

class CheckItemModel {
	private String item;
	private boolean isSelect = false;

	public CheckItemModel(String item, boolean isSelect) {
		this.item = item;
		this.isSelect = isSelect;
	}

	public String getItem() {
		return item;
	}

	public boolean isSelect() {
		return this.isSelect;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
