/*
 * Plain holder for one dictionary item: id, display name, key, order and type, all kept as
 * strings, with a getter and setter per field.
 */
package soltaRex.model;

public class DictionaryModel {

    private String ItemId;
    private String ItemName;
    private String ItemKey;
    /**
     * The order is text, so comparing it as text puts "10" before "2". Parse it first to get
     * numeric order.
     */
    private String ItemOrder;
    private String ItemType;

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public String getItemKey() {
        return ItemKey;
    }

    public void setItemKey(String ItemKey) {
        this.ItemKey = ItemKey;
    }

    public String getItemOrder() {
        return ItemOrder;
    }

    public void setItemOrder(String ItemOrder) {
        this.ItemOrder = ItemOrder;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String ItemType) {
        this.ItemType = ItemType;
    }
}
