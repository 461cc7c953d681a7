/*
 * Holds an image id and a target string for one entry. The no-argument constructor starts them at
 * -1 and an empty string, and both go through the setters.
 */
package br.gov.obletor.webcaixa.beans;

public class Loteria {
	
	private String target;
	private int imageId;

	public Loteria() {
		this(-1, "");
	}
	
	public Loteria(int imageId, String target){
		setTarget(target);
		setImageId(imageId);
	}
	
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	/**
	 * @return the imageId
	 */
	public int getImageId() {
		return imageId;
	}
	/**
	 * @param imageId the imageId to set
	 */
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
}
