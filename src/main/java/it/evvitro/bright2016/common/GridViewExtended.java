package it.evvitro.bright2016.common;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * Classe utilizzata per i moduli con una GridView come contenitore.
 *
 */
public class GridViewExtended extends GridView {
	 /**
	  * Variabile che contiene il numero di colonne per la GridView.
	  */
	private int m_numColumns;
	/**
	 * Variabile che contiene l'altezza delle righe per la GridView.
	 */
	private int m_rowHeight;

	/**
	 * Metodo utilizzato per prelevare {@link #m_numColumns}
	 * @return	{@link #m_numColumns}
	 */
	public int getM_numColumns() {
		return m_numColumns;
	}

	/**
	 * Metodo utilizzato per impostare {@link #m_numColumns}
	 * @param m_numColumns	numero di colonne
	 */
	public void setM_numColumns(int m_numColumns) {
		this.m_numColumns = m_numColumns;
	}

	/**
	 * Metodo utilizzato per prelevare {@link #m_rowHeight}
	 * @return {@link #m_rowHeight}
	 */
	public int getM_rowHeight() {
		return m_rowHeight;
	}

	/**
	 * Metodo utilizzato per impostare {@link #m_rowHeight}
	 * @param m_rowHeight
	 */
	public void setM_rowHeight(int m_rowHeight) {
		this.m_rowHeight = m_rowHeight;
	}

	/**
	 * Costruttore di {@link GridViewExtended}.
	 * @param context	contesto attuale
	 */
	public GridViewExtended(Context context)
	{
		super(context);
	}
	
	/**
	 * Costruttore di {@link GridViewExtended}.
	 * @param context 		contesto attuale
	 * @param numColumns	numero di colonne della griglia
	 * @param rowHeight 	altezza delle righe
	 */
	public GridViewExtended(Context context, int numColumns, int rowHeight){
		super(context);
		this.setM_numColumns(numColumns);
		this.setM_rowHeight(rowHeight);
	}
	
	/**
	 * Preleva la posizione del la GridView con lo scrolling effettuato dall'utente.
	 * @return 	posizione
	 */
	public int getGridScrollY()
	{
	    // Estimates the scroll offset from a fixed row height: the height of the rows before the
	    // first visible item, minus that item's top (zero or negative).
	    int pos = this.getFirstVisiblePosition();
	    int itemY                       = 0;
	    View firstVisibleChild = this.getChildAt(0);
	    // An empty grid has no child, so the offset is just the row-based value.
	    if(firstVisibleChild != null){itemY = firstVisibleChild.getTop();}
	    return this.YFromPos(pos) - itemY;
	}

	/**
	 * Preleva la 	coordinate Y, in base alla posizione <code>pos</code>.
	 * @param 	pos 	posizione
	 * @return			coordinata Y
	 */
	private int YFromPos(int pos){
	    // m_numColumns must be non-zero; the one-argument constructor leaves it at 0, which makes
	    // this throw ArithmeticException.
	    int row = pos / this.m_numColumns;
	    // Rounds up: with 3 columns and rowHeight 100, pos 7 gives 7/3 = 2 plus 1 for the
	    // remainder, so 300; pos 6 gives 200.
	    if(pos - (m_numColumns * row) > 0){row++;}
	    return (this.m_rowHeight * row);
	}

}
