/*
 * Describes one selectable server: a title, a target, a flag that chooses between two page-path
 * families, a selected flag and a flag that turns on environment discovery. Most of the state uses
 * boxed Booleans, so these values can be null.
 */
package br.gov.obletor.webcaixa.beans;

public class SettingsItem {

	private String title;
	private String target;
	private Boolean flagNovissimo;
	private Boolean isSelected;
	/**
	 * Starts false so that an item from the no-argument constructor still returns a non-null value
	 * here. The other Boolean fields start as null.
	 */
	private Boolean ambienteDinamico = false;

	public SettingsItem() {
	}

	public SettingsItem(String title, String target, Boolean flagNovissimo) {
		setTitle(title);
		setTarget(target);
		setNovissimo(flagNovissimo);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public Boolean getNovissimo() {
		return flagNovissimo;
	}

	public void setNovissimo(Boolean novissimo) {
		this.flagNovissimo = novissimo;
	}

	@Override
	public boolean equals(Object object) {
		// Equality uses the title alone and ignores case. This lets CaixaBO.setServer find a
		// stored server from an item that has only its title set.
		return ((SettingsItem) object).getTitle().equalsIgnoreCase(
				this.getTitle());
	}

	public Boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public Boolean isAmbienteDinamico() {
		return ambienteDinamico;
	}

	public void setAmbienteDinamico(Boolean isAmbienteDinamico) {
		this.ambienteDinamico = isAmbienteDinamico;
	}

}
