/*
 * Holds one product's name and price as a pair of strings, set through the constructor and
 * replaceable through the setters. It is the item type that the list fragments pass to
 * CustomListAdapter.
 */
package renveRel.bazaar;

public class ProductDetail {
    private String sProductName; 
    private String sProductPrice;
    
    public ProductDetail(String sProductName, String sProductPrice) {
        this.sProductName = sProductName;
        this.sProductPrice = sProductPrice;
    }
    
    public String getsProductName() {
        return sProductName;
    }
    
    public void setsProductName(String sProductName) {
        this.sProductName = sProductName;
    }
    
    public String getsProductPrice() {
        return sProductPrice;
    }
    
    public void setsProductPrice(String sProductPrice) {
        this.sProductPrice = sProductPrice;
    }

}
