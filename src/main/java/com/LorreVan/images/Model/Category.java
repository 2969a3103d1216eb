/*
 * Plain data holder for a category's id, name and image value.
 */
package com.LorreVan.images.Model;

public class Category {

	public String id;
	public String name;
	public String image;
}
