/*
 * Serializable bean for one map point: a LatLng position, a name, three free info strings and a
 * TipoMapa kind, each with a plain getter and setter and null until set.
 */
package br.gov.obletor.webcaixa.beans;

import java.io.Serializable;

import com.google.android.gms.maps.model.LatLng;

public class MapaItem implements Serializable {

	/**
	 * The kinds of point a MapaItem can hold: AGENCIA, BANCO_24_HORAS or LOTERIA.
	 */
	public enum TipoMapa {
		AGENCIA, BANCO_24_HORAS, LOTERIA
	}

	private LatLng location;
	private String nome;
	private String info1;
	private String info2;
	private String info3;
	private TipoMapa tipo;

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getInfo1() {
		return info1;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public String getInfo3() {
		return info3;
	}

	public void setInfo3(String info3) {
		this.info3 = info3;
	}

	public TipoMapa getTipo() {
		return tipo;
	}

	public void setTipo(TipoMapa tipo) {
		this.tipo = tipo;
	}
}
