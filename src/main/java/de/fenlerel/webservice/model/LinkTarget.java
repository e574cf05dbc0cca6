/*
 * Holds where a link points, read from a SOAP node: article, product and auth key numbers plus a
 * URL string. The numbers are primitive longs, so an absent property reads as 0, while a present
 * but non-primitive value gives Long.MAX_VALUE. The URL stays null when absent and becomes an
 * empty string when it is not a primitive.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LinkTarget {

    private long articleId;
    private long authKey;
    private long productId;
    private String url = null;

    public LinkTarget(SoapObject item) throws IOException {
        this.parseSoabObject(item);
    }

    private void parseSoabObject(SoapObject item) throws IOException {

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("ArticleID");
            // Long.valueOf returns a boxed value that is unboxed into the field. Only
            // ClassCastException is caught, so text such as "abc" throws NumberFormatException out
            // of the constructor.
            if (value != null) this.articleId = Long.valueOf(value.toString());
        } catch (ClassCastException e2) {
            this.articleId = Long.MAX_VALUE;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("ProductID");
            if (value != null) this.productId = Long.valueOf(value.toString());
        } catch (ClassCastException e2) {
            this.productId = Long.MAX_VALUE;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("AuthKey");
            if (value != null) this.authKey = Long.valueOf(value.toString());
        } catch (ClassCastException e2) {
            this.authKey = Long.MAX_VALUE;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Url");
            if (value != null)
                this.url = value.toString();
        } catch (ClassCastException e2) {
            this.url = "";
        }


    }

    public long getArticleId() {
        return articleId;
    }

    public long getAuthKey() {
        return authKey;
    }

    public long getProductId() {
        return productId;
    }

    public String getUrl() {
        return url;
    }

}
