/*
 * Builds a list of blooming colour items from the Items child of a SOAP node, one entry per
 * non-null child in index order. A null node or a missing Items node gives an empty list.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class PaginatedArticlesBloomingColorItems extends ArrayList
        <ArticlesBloomingColorItem>
        implements Serializable {

    /**
     * The list is filled only during construction and behaves as an ordinary ArrayList afterwards.
     */
    public PaginatedArticlesBloomingColorItems(SoapObject item) throws
            IOException {
        this.parseSoapObject(item);
    }

    private void parseSoapObject(SoapObject item) {

        if (item == null)
            return;

        SoapObject items = (SoapObject) item.getProperty("Items");

        if (items != null) {
            for (int i = 0; i < items.getPropertyCount(); i++) {
                SoapObject blooming = (SoapObject) items.getProperty(i);
                if (blooming != null)
                    this.add(new ArticlesBloomingColorItem(blooming));
            }
        }
    }

}
