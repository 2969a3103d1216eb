/*
 * Serializable container holding two lists of NewaModel items, both starting empty.
 */
package com.LorreVan.images.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class MainModel implements Serializable {
    public ArrayList<NewaModel> Categories = new ArrayList<>();
    public ArrayList<NewaModel> Quotes = new ArrayList<>();
}
