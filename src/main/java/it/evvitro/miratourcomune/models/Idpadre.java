/*
 * Pairs a parent id with an item id, both ints, as a plain value holder with two constructors and
 * a readable toString.
 */
package it.evvitro.miratourcomune.models;

public class Idpadre {
	private int idPadre;
	private int idItem;
	
	public int getIdPadre() {
		return idPadre;
	}
	public void setIdPadre(int idPadre) {
		this.idPadre = idPadre;
	}
	public int getIdItem() {
		return idItem;
	}
	public void setIdItem(int idItem) {
		this.idItem = idItem;
	}
	public Idpadre(int idPadre, int idItem) {
		super();
		this.idPadre = idPadre;
		this.idItem = idItem;
	}
	
	public Idpadre(){}

	@Override
	public String toString() {
		return "IdPadre [idPadre=" + idPadre + ", idItem=" + idItem + "]";
	}
	
}
