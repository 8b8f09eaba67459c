import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

public class Ejercicio implements Serializable {
	private static int ANCHO_LINEA_HORIZONTAL = 30;
	private static int ANCHO_LINEA_ARCO = 30;
	private static int SEPARACION = 13;
	private transient Navegador mNavegador;
	private ArrayList mListaDiagramas;
	
	private void aplicarRegla8(Diagrama pDiagActual, char pParteNoLeida) {
		Diagrama lDiagNuevo;
		// The rule edits a copy, so pDiagActual keeps its elements. The copy of the selected
		// element is what the loops compare against.
		CopiaDiagrama lAux = new CopiaDiagrama(pDiagActual, pDiagActual.getVista().getElemSeleccionado(), null);
		Diagrama lDiagCopia = lAux.getCopia();
		Elemento lElemSelCopia = lAux.getElemSel();

		cerrarDiagAnteriores();
		
		lDiagNuevo = new Diagrama(this);
		boolean lLimiteByRI = false;

		// 'B' removes the selected branch from its parent line. 'A' adds a new branch to the
		// selected axis.
		if (pParteNoLeida == 'B') {
			Elemento lLineaPadreSP = null;
			int lNumRamaSP = -1;

			// There is no break, so if several 'L' lines list the selected copy, the last one
			// found is taken as the parent.
			for (int i = 0; i < lDiagCopia.getElementos().size(); i++) {
				Elemento lElem = (Elemento) lDiagCopia.getElementos().get(i);
				if ((lElem instanceof ElementoLinea) && (lElem.getTipoLinea() == 'L')
						&& (lElem.getRamificaciones() != null)) {
					for (int j = 0; j < lElem.getRamificaciones().size(); j++) {
						if (((Elemento) lElem.getRamificaciones().get(j)).equals(lElemSelCopia)) {
							lNumRamaSP = j;
							lLineaPadreSP = lElem;
						}
					}
				}
			}

			Elemento lAreaPadreEjeSP = getArea(lLineaPadreSP, lDiagCopia);

			// Every copied element goes into the new diagram except the selected branch itself.
			// Its parent line and enclosing area go in with the branch already removed.
			for (int h = 0; h < lDiagCopia.getElementos().size(); h++) {
				Elemento lElem2 = (Elemento) lDiagCopia.getElementos().get(h);

				if (lElem2.equals(lLineaPadreSP)) {
					// Removing the only branch sets the list to null rather than leaving it empty,
					// because callers treat a non-null list as having branches.
					if (lElem2.getRamificaciones().size() == 1)
						lElem2.setRamificaciones(null);
					else
						lElem2.getRamificaciones().remove(lNumRamaSP);
					lDiagNuevo.setElemento(lElem2);
				} else if (lElem2.equals(lAreaPadreEjeSP)) {
					Elemento lArea = lElem2;
					lArea.getElementosIncluidos().remove(lElemSelCopia);
					lDiagNuevo.setElemento(lArea);
				} else if (lElem2.equals(lElemSelCopia)) {
				} else {
					lDiagNuevo.setElemento(lElem2);
				}
			}
		} else if (pParteNoLeida == 'A') {
			// 'H': la nueva rama es horizontal (eje en arco), 'V': la nueva rama es vertical (eje horizontal)
			int tipoNuevoEje = ' ';
			// The number of existing branches sets the offset of the new one, 10 units per branch.
			int lNumRamasLetras = 0;
			if (lElemSelCopia.getGrafico() instanceof GraficoLineaArco) {
				tipoNuevoEje = 'H';
			}
			if (lElemSelCopia.getGrafico() instanceof GraficoLineaHorizontal) {
				tipoNuevoEje = 'V';
			}
			Elemento lAreaPadreEjeSP = getArea(lElemSelCopia, lDiagCopia);

			
			for (int h = 0; h < lDiagCopia.getElementos().size(); h++) {
				Elemento lElem = (Elemento) lDiagCopia.getElementos().get(h);
				if (lElem.equals(lElemSelCopia)) {
					GraficoLinea lGrafEje = null;
					Elemento lElemNuevo = null;

					if (lElem.getRamificaciones() != null) {
						lNumRamasLetras = lElem.getRamificaciones().size();
					}

					if (tipoNuevoEje == 'H') {
						
						Point lEjeSPA, lEjeSPB;
						lEjeSPA = new Point(lElem.getGrafico().getCoordenadaA());
						lEjeSPB = new Point(lElem.getGrafico().getCoordenadaB());
						
						// The new branch goes 5 units below end B, plus 10 more for each branch
						// already present. If that row reaches end A's y, there is no room and the
						// rule is refused. Example: B.y=100 with 2 branches gives y=125, so
						// A.y<=125 refuses.
						if ((lEjeSPB.y + 5 + (lNumRamasLetras * 10) >= lEjeSPA.y)) {
							lLimiteByRI=true;
							
						} else {
							
							// The branch ends ANCHO_LINEA_ARCO left of B.x and is
							// ANCHO_LINEA_HORIZONTAL long. Example: B.x=200 gives x from 140 to
							// 170.
							GraficoLineaHorizontal gLineaHorzNueva = new GraficoLineaHorizontal(
									new Point(lEjeSPB.x - ANCHO_LINEA_ARCO - ANCHO_LINEA_HORIZONTAL, lEjeSPB.y + 5 + (lNumRamasLetras * 10)),
									new Point(lEjeSPB.x - ANCHO_LINEA_ARCO, lEjeSPB.y + 5 + (lNumRamasLetras * 10)));
							lGrafEje = gLineaHorzNueva;
							lElemNuevo = new ElementoLinea(lGrafEje, lElemSelCopia.getArea(),
									lElemSelCopia.getCortes(),
									'R');
						}
					} else if (tipoNuevoEje == 'V') {
						Point lEjeSPA, lEjeSPB;
						lEjeSPA = new Point(lElem.getGrafico().getCoordenadaA());
						lEjeSPB = new Point(lElem.getGrafico().getCoordenadaB());
						// The new vertical branch goes at A.x+5+10 per existing branch and runs
						// from y=0 down to A.y. It is refused once that x reaches B.x. Example:
						// A.x=50 with 3 branches gives x=85.
						if ((lEjeSPA.x + 5 + (lNumRamasLetras * 10) >= lEjeSPB.x)) {
							lLimiteByRI=true;

						} else {

							GraficoLineaVertical gLineaVertNueva = new GraficoLineaVertical(
									new Point(lEjeSPA.x + 5 + (lNumRamasLetras * 10), 0),
									new Point(lEjeSPA.x + 5 + (lNumRamasLetras * 10), lEjeSPA.y));
							lGrafEje = gLineaVertNueva;
							lElemNuevo = new ElementoLinea(lGrafEje, lElemSelCopia.getArea(),
									lElemSelCopia.getCortes(),
									'R');
						}
					}
					lAreaPadreEjeSP.incluirElemento(lElemNuevo);
					lElem.incluirRamificacion(lElemNuevo);
					lDiagNuevo.setElemento(lElem);
					lDiagNuevo.setElemento(lElemNuevo);
				} else if (lElem instanceof ElementoCorte) {
					Elemento lC = (Elemento) lElem;
					if (tipoNuevoEje == 'H') {
						// Cuts grow only while the selected axis still has no branch list. An arc
						// axis widens each cut by 30 on both sides. A horizontal axis lengthens
						// each cut 20 downward.
						if (lElemSelCopia.getRamificaciones() == null) {
							lC.getGrafico().setCoordenadaAx(lC.getGrafico().getCoordenadaAx() - 30);
							lC.getGrafico().setCoordenadaBx(lC.getGrafico().getCoordenadaBx() + 30);
						}
					} else if (tipoNuevoEje == 'V') {
						if (lElemSelCopia.getRamificaciones() == null) {
							lC.getGrafico().setCoordenadaBy(lC.getGrafico().getCoordenadaBy() + 20);
						}
					}
					lDiagNuevo.setElemento(lC);
				} else
					lDiagNuevo.setElemento(lElem);
			}
		}
		
				// When the limit was hit, only the error is reported. The current diagram gets no
				// rule number and nothing is added to mListaDiagramas or sent to mNavegador.
				if(lLimiteByRI){
					errorRegla("No se pueden introducir más ramificaciones.","Error en la aplicación de RT8",lDiagCopia);	

				} else {
			
			pDiagActual.setRegla(8);
			lDiagNuevo.inicializar();

			lDiagNuevo.activar();
			mListaDiagramas.add(lDiagNuevo);
			lDiagNuevo.setCodificacionDiagrama(pDiagActual.getCodificacionDiagrama());
			mNavegador.actualizar(lDiagNuevo, 8);
		}
	}


/**
 * Copies the line shifted by the offsets, together with its letters, its branches and the
 * branches' letters. Each source is marked setIncluir(false). Letters are attached to the copied
 * line, while branches are attached both to the line and to pDestino. Every copy is registered in
 * pDiagrama.
 */
private Elemento crearElementoLinea(Elemento pElemento, Elemento pDestino, int pOffsetX, int pOffsetY, Diagrama pDiagrama) {
	Elemento lElemNuevo = crearElemento(pElemento, pDestino,  pOffsetX,  pOffsetY);
	if (pElemento.getLetras() != null) {
		for (int i = 0; i < pElemento.getLetras().size(); i++) {
			Elemento lElemLetra = (Elemento) pElemento.getLetras().get(i);
			lElemLetra.setIncluir(false);

			Elemento lElemL = crearElemento(lElemLetra, pDestino,  pOffsetX,  pOffsetY);
			lElemNuevo.incluirElemento(lElemL);
			pDiagrama.setElemento(lElemL);
		}

	}
	if (pElemento.getRamificaciones() != null) {
		for (int i = 0; i < pElemento.getRamificaciones().size(); i++) {
			Elemento lElemR = (Elemento) pElemento.getRamificaciones().get(i);
			lElemR.setIncluir(false);
			
			Elemento lElemRamNueva = crearElemento(lElemR, pDestino,  pOffsetX,  pOffsetY);
			if (lElemR.getLetras() != null) {
				for (int m = 0; m < lElemR.getLetras().size(); m++) {
					Elemento lElemLetra2 = (Elemento) lElemR.getLetras().get(m);
					lElemLetra2.setIncluir(false);
					Elemento lElemL2 = crearElemento(lElemLetra2, pDestino,  pOffsetX,  pOffsetY);

					lElemRamNueva.incluirElemento(lElemL2);
					pDiagrama.setElemento(lElemL2);
				}
			}

			lElemNuevo.incluirRamificacion(lElemRamNueva);
			pDestino.incluirElemento(lElemRamNueva);

			pDiagrama.setElemento(lElemRamNueva);
		}
	}
	pElemento.setIncluir(false);
	pDestino.incluirElemento(lElemNuevo);

	pDiagrama.setElemento(lElemNuevo);
	return lElemNuevo;
}

private Elemento crearElementoCorte(Elemento pElemento, Elemento pDestino,  int pOffsetX,  int pOffsetY, Diagrama pDiagrama) {
	Elemento lElemNuevo = crearElemento(pElemento, pDestino,  pOffsetX,  pOffsetY);
	pElemento.setIncluir(false);
	
	pDestino.incluirElemento(lElemNuevo);
	
	pDiagrama.setElemento(lElemNuevo);
	return lElemNuevo;
}

/**
 * Letters and cuts shift only point A; point B is copied unchanged. Lines shift both ends. A cut
 * copy sits one level deeper than pDestino. Any other element type yields null.
 */
private Elemento crearElemento(Elemento pElemento, Elemento pDestino, int pOffsetX, int pOffsetY) {
	Elemento lElemNuevo = null;
	if (pElemento instanceof ElementoLetra) {			
		GraficoLetra lNuevoGLetra = new GraficoLetra();
		lNuevoGLetra.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGLetra.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGLetra.setCoordenadaB(pElemento.getGrafico().getCoordenadaB());
		lElemNuevo = new ElementoLetra(lNuevoGLetra, pDestino.getArea(),
				pDestino.getCortes());
		((ElementoLetra) lElemNuevo).setLetra(((ElementoLetra) pElemento).getLetra());
	} else if (pElemento instanceof ElementoCorte) {
		
		GraficoCorte lNuevoGCorte = new GraficoCorte();
		lNuevoGCorte.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGCorte.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGCorte.setCoordenadaB(pElemento.getGrafico().getCoordenadaB());
		lElemNuevo = new ElementoCorte(lNuevoGCorte, getTipoArea(pDestino.getCortes()+1),
				pDestino.getCortes()+1);
	} else if (pElemento instanceof ElementoLinea) {
		GraficoLinea lNuevoGLinea = null;
		if (pElemento.getGrafico() instanceof GraficoLineaArco) {
			lNuevoGLinea = new GraficoLineaArco();
		} else if (pElemento.getGrafico() instanceof GraficoLineaHorizontal) {
			lNuevoGLinea = new GraficoLineaHorizontal();
		} else if (pElemento.getGrafico() instanceof GraficoLineaVertical) {
			lNuevoGLinea = new GraficoLineaVertical();
		}
		lNuevoGLinea.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGLinea.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGLinea.setCoordenadaBx(pElemento.getGrafico().getCoordenadaBx() + pOffsetX);
		lNuevoGLinea.setCoordenadaBy(pElemento.getGrafico().getCoordenadaBy() + pOffsetY);
		lElemNuevo = new ElementoLinea(lNuevoGLinea, pDestino.getArea(),
				pDestino.getCortes(),
				pElemento.getTipoLinea());
		// The branch and included lists start empty; the callers fill them with fresh copies.
		if (pElemento.getRamificaciones() != null) {
			((ElementoLinea) lElemNuevo).setRamificaciones(new ArrayList());
		}
		if (pElemento.getElementosIncluidos() != null) {
			((ElementoLinea) lElemNuevo).setElementosIncluidos(new ArrayList());
		}
	}
	return lElemNuevo;
}

/**
 * Clears the setIncluir(false) marks left by the copy methods.
 */
private void incluirTodos(Diagrama pDiagrama){
	
	for(int i=0;i<pDiagrama.getElementos().size();i++)
		((Elemento)pDiagrama.getElementos().get(i)).setIncluir(true);
	
}

/**
 * Returns the sheet or cut that holds the free end of pEP. Code 1 means end A is free and 2 means
 * end B; 3 (both free) is narrowed to 1 or 2 first. Returns null when no end is decided.
 */
private Elemento getAreaExtremoLibre(Elemento pEP, Diagrama pDiagrama, Elemento pUltElemIntr){
	int lExLibre = 0;
	Elemento lAreaExLibre = null;

	lExLibre=getExtremoLibre(pEP,pDiagrama);
	Elemento lAreaNuevo = getArea(pEP, pDiagrama);
	if(lExLibre == 3){
		if(pUltElemIntr == null){
			Elemento lMultiCorteB = null;
			// The scan runs from the last element back. A cut containing end B stops it. A sheet
			// is only remembered, so a cut found later in the scan still wins.
			for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
				Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
				if (lT instanceof ElementoCorte){
					if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaB())){
						lMultiCorteB=lT;
						break;
					}
				}else if(lT instanceof ElementoHoja){
					lMultiCorteB = (Elemento)lT;
				}

			}
			if (lAreaNuevo.getGrafico().getCoordenadaAx() < lMultiCorteB.getGrafico().getCoordenadaAx()){
				lExLibre=2;
			}
			else{ 
				lExLibre=1;
			}
		} 
		else {
			if(pUltElemIntr instanceof ElementoHoja){
				lExLibre=1;
			} else {
				if(pEP.getGrafico().getCoordenadaAx()<pUltElemIntr.getGrafico().getCoordenadaAx()){
					lExLibre=2;
				} else if(pEP.getGrafico().getCoordenadaAx()>pUltElemIntr.getGrafico().getCoordenadaAx()){
					lExLibre=1;
				}
			}
		}
	}
	if(lExLibre==1){
		// A sheet met during the reverse scan is returned at once, so only cuts placed after it in
		// the list are tested.
		for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
			Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
			if(lT instanceof ElementoHoja)
				return lT;
			if(lT instanceof ElementoCorte){
				if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaA()))
					return lT;
			}
		}
	}
	else
		if(lExLibre==2){
			for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
				Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
				if(lT instanceof ElementoHoja)
					return lT;
				if(lT instanceof ElementoCorte){
					if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaB()))
						return lT;
				}
			}
		}
	
	return lAreaExLibre;
}

/**
 * Return codes: 0 none found, 1 end A free, 2 end B free, 3 both free. For an 'R' branch, the end
 * lying on its parent line is the closed one. For an 'L' axis with one letter, a letter SEPARACION
 * (13) left of A closes A; one 13 right of B closes B.
 */
private int getExtremoLibre(Elemento pEje, Diagrama pDiagrama){
	int lExLibre = 0;
	if(pEje.getTipoLinea()=='R'){
		Elemento lEjeP=null;
		for(int i =0; i<pDiagrama.getElementos().size();i++){
			Elemento lElemT= (Elemento)pDiagrama.getElementos().get(i);
			if(lElemT instanceof ElementoLinea && ((ElementoLinea)lElemT).getTipoLinea()=='L' 
					&& lElemT.getRamificaciones()!=null){
				for(int j=0; j<lElemT.getRamificaciones().size();j++){
					Elemento lEjeRama = (Elemento)lElemT.getRamificaciones().get(j);
					if(lEjeRama.equals(pEje)){
						lEjeP = (Elemento)lElemT;
						break;
					}
				}
			}
		}
		if(lEjeP.getGrafico().puntoEnElemneto(pEje.getGrafico().getCoordenadaA())){
			lExLibre=2;
		} else if(lEjeP.getGrafico().puntoEnElemneto(pEje.getGrafico().getCoordenadaB())){
			lExLibre=1;
		}
	} else if (pEje.getTipoLinea()=='L'){
		int lNumLetras = 0;
		if(pEje.getLetras()!=null)
			lNumLetras=pEje.getLetras().size();
		
		if(lNumLetras==0)
			lExLibre=3;
		else if(lNumLetras==1){
			Elemento lEjeLetra = (Elemento) pEje.getLetras().get(0);
			Point lPA = new Point(pEje.getGrafico().getCoordenadaAx()-SEPARACION,pEje.getGrafico().getCoordenadaAy());
			Point lPB = new Point(pEje.getGrafico().getCoordenadaBx()+SEPARACION,pEje.getGrafico().getCoordenadaBy());
			if(lEjeLetra.getGrafico().puntoEnElemneto(lPA))
				lExLibre=2;
			else if(lEjeLetra.getGrafico().puntoEnElemneto(lPB))
				lExLibre=1;
		}
	}
	
	return lExLibre;
}
	
/**
 * Tells whether the element can still take a label. Vertical lines and 'R' horizontal lines allow
 * none. 'L' horizontal lines allow one. An arc allows none if any of its branches is an arc,
 * otherwise one. Other graphics give false.
 */
private boolean extremoLibre(Elemento pElemento){
	Grafico lGraf = pElemento.getGrafico();
	ArrayList lEtiquetas = pElemento.getLetras(); 
	boolean lExLibre = false;
	int lSize = 0;
	if(lEtiquetas!=null)
		lSize =lEtiquetas.size();
	
	if(lGraf instanceof GraficoLineaVertical){
		if(lSize==0)
			lExLibre = true;
		else
			lExLibre = false;
	} else if(lGraf instanceof GraficoLineaHorizontal){
		if(pElemento.getTipoLinea()=='L'){
			if(lSize==0 || lSize == 1)
				lExLibre = true;
			else
				lExLibre = false;
		} else if(pElemento.getTipoLinea()=='R'){
			if(lSize==0)
				lExLibre = true;
			else
				lExLibre = false;
		}
	} else if(lGraf instanceof GraficoLineaArco){
		boolean lAbierta = false;
		if(pElemento.getRamificaciones()!=null){
			for(int i = 0;i<pElemento.getRamificaciones().size();i++){ 
				if(((Elemento)pElemento.getRamificaciones().get(i)).getGrafico() instanceof GraficoLineaArco){
					lAbierta = true;
					break;
				}
			}
			if(lAbierta){
				if(lSize==0)
					lExLibre = true;
				else
					lExLibre = false;
			} else {
				if(lSize==0 || lSize == 1)
					lExLibre = true;
				else
					lExLibre = false;
			}
		} else {
			if(lSize==0 || lSize == 1)
				lExLibre = true;
			else
				lExLibre = false;
		}
	}
	
	return lExLibre;
}

/**
 * Elements of different kinds are never equal.
 */
private boolean iguales(Elemento pElemento1, Elemento pElemento2) {
	boolean lIguales = false;
	if ((pElemento1 instanceof ElementoLinea) && (pElemento2 instanceof ElementoLinea))
		lIguales = igualesLineas(pElemento1, pElemento2);
	else if ((pElemento1 instanceof ElementoLetra) && (pElemento2 instanceof ElementoLetra))
		lIguales = igualesLetras(pElemento1, pElemento2);
	else if ((pElemento1 instanceof ElementoCorte) && (pElemento2 instanceof ElementoCorte))
		lIguales = igualesCortes(pElemento1, pElemento2);
	return lIguales;
}

/**
 * Compares included elements regardless of order. Both null counts as equal, and only one null as
 * different. Each element of the first needs a match somewhere in the second, and a match may be
 * reused.
 */
private boolean igualesCortes(Elemento pElemento1, Elemento pElemento2){
	boolean lIguales = false;
	boolean encontrado = false;
	
		if(pElemento1.getElementosIncluidos()==null && pElemento2.getElementosIncluidos()==null)
			lIguales= true;
		else if(pElemento1.getElementosIncluidos()==null || pElemento2.getElementosIncluidos()==null)
			lIguales= false;
		else if(pElemento1.getElementosIncluidos().size()==pElemento2.getElementosIncluidos().size()){
			for(int i = 0;i<pElemento1.getElementosIncluidos().size();i++){
				encontrado = false;
				Elemento lElem1 = (Elemento) pElemento1.getElementosIncluidos().get(i);
				for(int j =0;j<pElemento2.getElementosIncluidos().size() && !encontrado;j++){
					Elemento lElem2 = (Elemento) pElemento2.getElementosIncluidos().get(j);
					if(lElem2 instanceof ElementoLinea && lElem1 instanceof ElementoLinea){
						encontrado = igualesLineas(lElem1,lElem2);
						if(encontrado)
							break;
					}
					else if(lElem2 instanceof ElementoLetra && lElem1 instanceof ElementoLetra){
						encontrado = igualesLetras(lElem1,lElem2);
						if(encontrado)
							break;
					}
					else if(lElem2 instanceof ElementoCorte && lElem1 instanceof ElementoCorte){
						encontrado = igualesCortes(lElem1,lElem2);
						if(encontrado)
							break;
					}
					
				}
				if(!encontrado)
					return false;
			}
			if(encontrado)
				lIguales=true;
			else
				lIguales=false;
		}
	
	return lIguales;
}

private boolean igualesLetras(Elemento pElemento1, Elemento pElemento2) {
	boolean lIguales = false;
	
	
		if(pElemento1.getLetra()==pElemento2.getLetra()){
			lIguales = true;
		}
	
	
	return lIguales;
}

}
