// Stand-in for the vivo union SDK's pay info: it keeps the values the stand-in's pay uses.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String productName;
    final String productPrice;
    final String transNo;

    public VivoPayInfo(String productName, String productDesc, String productPrice, String vivoSignature,
                       String appId, String transNo, String extInfo) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.transNo = transNo;
    }
}
