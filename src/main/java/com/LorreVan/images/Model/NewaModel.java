/*
 * Serializable item record whose string fields default to empty, while type stays null and the
 * numbers zero.
 */
package com.LorreVan.images.Model;

import java.io.Serializable;

public class NewaModel implements Serializable {

	public float ratio;

	public String id = "";
	public String title = "";
	public String image = "";
	public String date = "";

	public String long_description = "";

	public String type;

	public int width, height;

}
