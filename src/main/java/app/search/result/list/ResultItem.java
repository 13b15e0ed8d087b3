package app.search.result.list;

/**
 * One row of the free search result: the member's details as one block of text.
 */
public class ResultItem {

    public String itemDetail;

    public ResultItem(String itemDetail) {
        this.itemDetail = itemDetail;
    }

    public String getItemDetail() {
        return itemDetail;
    }
}
