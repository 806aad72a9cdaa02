// Stand-in for the maker's billing wrapper of the platform's billing service, which can't be had here.
package jp.co.obraria.billing;

public class Purchase {
    private final String productId;
    private final ProductType productType;
    private final String jsonPurchase;
    private final String signature;

    public Purchase(String productId, ProductType productType, String jsonPurchase, String signature) {
        this.productId = productId;
        this.productType = productType;
        this.jsonPurchase = jsonPurchase;
        this.signature = signature;
    }

    public String getProductId() {
        return productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public String getJsonPurchase() {
        return jsonPurchase;
    }

    public String getSignature() {
        return signature;
    }
}
