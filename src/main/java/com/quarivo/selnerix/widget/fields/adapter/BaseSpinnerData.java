package com.quarivo.selnerix.widget.fields.adapter;

/**
 * Pairs an id with the text shown in a dropdown; toString() returns the display text, so views
 * that print the item show its name.
 */
public class BaseSpinnerData {
    /**
     * Item Id
     */
    private String itemId;
    /**
     * Item name to be displayed
     */
    private String displayItemName;

    /**
     * Instantiates a new Base spinner data.
     *
     * @param itemId          the item id
     * @param displayItemName the display item name
     */
    public BaseSpinnerData(String itemId, String displayItemName) {
        this.itemId = itemId;
        this.displayItemName = displayItemName;
    }

    /**
     * Instantiates a new Base spinner data.
     *
     * @param itemId          the item id
     * @param displayItemName the display item name
     */
    public BaseSpinnerData(int itemId, String displayItemName) {
        // Keeps both forms of the id, e.g. 42 is stored as 42 and "42". The String constructor
        // leaves intItemId at 0.
        this.intItemId = itemId;
        this.itemId = ""+itemId;
        this.displayItemName = displayItemName;
    }

    /**
     * Gets display item name.
     *
     * @return the display item name
     */
    public String getDisplayItemName() {
        return displayItemName;
    }

    public int getIntItemId() {
        return intItemId;
    }

    private int intItemId;

    /**
     * Gets item id.
     *
     * @return the item id
     */
    public String getItemId() {
        // A null id is reported as "", so callers can compare it without a null check.
        return itemId == null ? "" : itemId;
    }


    /**
     * Sets display item name.
     *
     * @param displayItemName the display item name
     */
    public void setDisplayItemName(String displayItemName) {
        this.displayItemName = displayItemName;
    }

    /**
     * Sets item id.
     *
     * @param itemId the item id
     */
    public void setItemId(String itemId) {
        // Changes only the string id; intItemId keeps its old value.
        this.itemId = itemId;
    }

    /**
     * Override of toString
     *
     * @return the string
     */
    @Override
    public String toString() {
        return displayItemName;
    }


}
