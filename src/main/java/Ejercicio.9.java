import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds the diagrams of an exercise. The working diagram, the active elements and the navigator
 * are transient, so they are not serialized and are null after deserialization until set again.
 */
public class Ejercicio implements Serializable {

	// Diagrama actual sobre el cual se está trabajando
	private transient Diagrama diagActual;

	// Elementos activos en el diagrama actual
	private transient Elemento elemActivoC;
	private transient Elemento elemActivoC2;

	// Elementos antecedente y consecuente
	private transient Elemento elemAntecedente;
	private transient Elemento elemConsecuente;

	/**
	 * Extra vertical space added to leaf elements in rule 21.
	 */
	static private int SEPARACION = 13;		// Separación de la codificación

	private transient Navegador mNavegador;		// Ventana con los diagramas construídos para el ejercicio
	
	
    // ==============================================================
	// 	METODO: APLICAR REGLA 21
	// ==============================================================
	private void aplicarRegla21 (Diagrama pdiag, String codif) {
		// Builds a new diagram from a copy of pdiag in which the selected cut receives the
		// encoding codif. The cut is enlarged to hold it, the cuts enclosing it grow by the same
		// amounts, and elements to its right are shifted.
		CopiaDiagrama oCD = new CopiaDiagrama (pdiag, pdiag.getVista().getElemSeleccionado(), null);
		Diagrama diagAux = oCD.getCopia();
		Elemento elemSel = oCD.getElemSel();
		cerrarDiagAnteriores();
		pdiag.setRegla(21);
		Diagrama diag = addDiagrama();
		mNavegador.actualizar(diag, 21);
		// Límite derecho del elemento seleccionado
		int limDer = elemSel.getGrafico().getCoordenadaAx() + elemSel.getGrafico().getCoordenadaBx();
		int A1, A2, x;
		int incrY;
		int caraInf = 0, caraSup = 0;
		int sum = 0, sum2 = 0, sum3 = 0, sum4 = 0, sum5 = 0, sum6 = 0;

		// An empty cut gets the encoding at its top-left corner. A cut with contents gets it at
		// its right edge.
		if (elemSel.getElementosIncluidos() == null) {
			A1 = elemSel.getGrafico().getCoordenadaAx();
			A2 = elemSel.getGrafico().getCoordenadaAy();
		} else {
			A1 = elemSel.getGrafico().getCoordenadaAx() + elemSel.getGrafico().getCoordenadaBx();
			A2 = elemSel.getGrafico().getCoordenadaAy();
		}

		Estructura codificVacia = generarCodificacion(codif, new Point(A1, A2));
		String codifAux = codificVacia.getCodif();
		String codifTot = codificVacia.getCodifTotal();
		Coordenada coorBordeElem = new Coordenada();
		coorBordeElem.setPointA(codificVacia.getP1().x, codificVacia.getP1().y);
		coorBordeElem.setPointB(codificVacia.getP2().x, codificVacia.getP2().y);

		// P2 is used as the size of the encoding: x as its width, incrY as its height.
		x = codificVacia.getP2().x;
		incrY = codificVacia.getP2().y;

		Object grafAux = null;
		GraficoCorte grafAuxCorte = null;
		GraficoHoja grafAuxHoja = null;

		ElementoCorte areaCodif = null;

		if (elemSel.getElementosIncluidos() == null) {
			grafAuxCorte = new GraficoCorte();
			grafAuxCorte.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
			// An empty cut only widens when the encoding is wider than it. sum and sum2 record the
			// growth, e.g. Bx=40 and x=25 keep 40 and leave sum=0.
			if (elemSel.getGrafico().getCoordenadaBx() < x) {
				grafAuxCorte.setCoordenadaBx(x);
				sum = x - elemSel.getGrafico().getCoordenadaBx();
			} else {
				grafAuxCorte.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx());
			}

			if (elemSel.getGrafico().getCoordenadaBy() < incrY) {
				grafAuxCorte.setCoordenadaBy(incrY);
				sum2 = incrY - elemSel.getGrafico().getCoordenadaBy();
			} else
				grafAuxCorte.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());

			areaCodif = new ElementoCorte(grafAuxCorte, elemSel.getArea(), elemSel.getCortes());
			areaCodif.setElementosIncluidos(new ArrayList());

		} else {
			grafAuxCorte = new GraficoCorte();
			grafAuxCorte.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
			// A cut with contents always widens by the full encoding width: Bx=40 and x=25 give 65
			// and sum=25.
			grafAuxCorte.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() + x);
			sum = x;
			if (elemSel.getGrafico().getCoordenadaBy() < incrY) {
				grafAuxCorte.setCoordenadaBy(incrY);
				sum2 = incrY - elemSel.getGrafico().getCoordenadaBy();
			} else
				grafAuxCorte.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());

			areaCodif = new ElementoCorte(grafAuxCorte, elemSel.getArea(), elemSel.getCortes());
			areaCodif.setElementosIncluidos(elemSel.getElementosIncluidos());
		}

		// The enlarged cut replaces the original inside its enclosing area in the copy.
		Elemento aux = getArea(elemSel, diagAux);
		aux.getElementosIncluidos().remove(elemSel);
		aux.incluirElemento(areaCodif);
		diag.setElemento(areaCodif);
		this.diagActual = diag;
		Elemento elemSelAux, elemCorteAux = areaCodif;
		this.elemActivoC = null;
		this.elemActivoC2 = null;
		this.elemAntecedente = null;
		this.elemConsecuente = null;

		generarHipotesis(codifAux, codifTot, coorBordeElem, areaCodif);
		elemSelAux = elemSel;
		elemSel = areaCodif;

		incluirTodos(diagAux);

		Elemento aux2;
		// Walks from the end of the list. An enclosing cut is only enlarged when it holds
		// elemCorteAux, the cut replaced just before it. The growth therefore reaches every level
		// only if each container comes earlier in the list than the cut it holds.
		for (int i = diagAux.getElementos().size() - 1; i >= 0; i--) {
			aux2 = (Elemento) diagAux.getElementos().get(i);

			if (!aux2.equals(elemSelAux)) {
				if (!aux2.equals(elemSel)) {
					if (aux2.getIncluir()) {
						int flag = 0;
						if (aux2 instanceof ElementoCorte) {
							if (aux2.getElementosIncluidos() != null) {
								// Elementos que contienen areas codificadas se desplazan a la derecha
								for (int j = 0; j < ((Elemento) aux2).getElementosIncluidos().size(); j++) {
									if (((Elemento) ((Elemento) aux2).getElementosIncluidos().get(j))
											.equals(elemCorteAux)) {
										flag = 1;
									}
								}

								if (flag != 0) {

									GraficoCorte grafAuxCorte2 = new GraficoCorte();
									grafAuxCorte2.setCoordenadaA(((Elemento) aux2).getGrafico().getCoordenadaA());
									// Enclosing cuts grow by the same sum and sum2 as the encoded
									// cut, so it still fits inside them.
									grafAuxCorte2.setCoordenadaBx(((Elemento) aux2).getGrafico().getCoordenadaBx() + sum);
									grafAuxCorte2.setCoordenadaBy(((Elemento) aux2).getGrafico().getCoordenadaBy() + sum2);

									ElementoCorte areaAux2 = new ElementoCorte(grafAuxCorte2,
											((Elemento) aux2).getArea(), ((Elemento) aux2).getCortes());

									areaAux2.setElementosIncluidos(((Elemento) aux2).getElementosIncluidos());
									diag.setElemento(areaAux2);
									
									Elemento aux3 = getArea((Elemento) aux2, diagAux);
									aux3.getElementosIncluidos().remove(aux2);
									aux3.incluirElemento(areaAux2);
									elemCorteAux = areaAux2;

								} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {
									// Elemento cuyas coordenadas se encuentra totalmente a la derecha de la línea
									// (=) donde se situara la codificación de la area
									Elemento aux3 = getArea((Elemento) aux2, diagAux);
									aux3.getElementosIncluidos().remove(aux2);

									Elemento areaDesp = crearElementoCorte((Elemento) aux2, aux3, sum, 0, diag);
									areaDesp.setElementosIncluidos(((Elemento) aux2).getElementosIncluidos());

								} else {
									// Elemento cuyas coordenadas se encuentra totalmente a la izquierda de la
									// línea(=)donde se situara la codificación de la area
									diag.setElemento(aux2);
								}

							} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {
								// Elemento cuyas coordenadas se encuentra totalmente a la derecha de la línea
								// (=) donde se situara la codificación de la area
								Elemento aux3 = getArea((Elemento) aux2, diagAux);
								aux3.getElementosIncluidos().remove(aux2);

								Elemento areaDesp = crearElementoCorte((Elemento) aux2, aux3, sum, 0, diag);
								areaDesp.setElementosIncluidos(new ArrayList());

							} else {
								// Elemento cuyas coordenadas se encuentra totalmente a la izquierda de la
								// línea(=)donde se situara la codificación de la area
								diag.setElemento(aux2);

							}

						} else if (aux2 instanceof ElementoHoja) {
							// La coordenada Y de los elementos hoja se desplaza 'SEPARACION' pixeles
							grafAuxHoja = new GraficoHoja();
							grafAuxHoja.setCoordenadaA(((ElementoHoja) aux2).getGrafico().getCoordenadaA());
							// Leaves keep corner A and grow by both the cut growth and the
							// encoding width: Bx=20, sum=25 and x=25 give 70.
							grafAuxHoja.setCoordenadaBx(
									((ElementoHoja) aux2).getGrafico().getCoordenadaBx() + sum + x);
							grafAuxHoja.setCoordenadaBy(
									((ElementoHoja) aux2).getGrafico().getCoordenadaBy() + sum2 + SEPARACION);

							ElementoHoja elemAux3 = new ElementoHoja(grafAuxHoja, ((Elemento) aux2).getArea(),
									((Elemento) aux2).getCortes());

							elemAux3.setElementosIncluidos(((ElementoHoja) aux2).getElementosIncluidos());
							
							diag.setElemento(elemAux3);

						} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {

							// Only lines of type 'L' to the right are recreated with the
							// horizontal offset. Their branches are removed from the area together
							// with the line.
							if (aux2 instanceof ElementoLinea && ((ElementoLinea)aux2).getTipoLinea()=='L') { 
								// Linea que se encuentra totalmente a la derecha del corte cuyo diagrama se va codificar
								Elemento aux3 = getArea((Elemento) aux2, diagAux);

								crearElementoLinea((ElementoLinea) aux2, aux3, sum, 0, diag);

								aux3.getElementosIncluidos().remove(aux2);
								if (((ElementoLinea) aux2).getRamificaciones() != null) {
									for (int j = 0; j < ((ElementoLinea) aux2).getRamificaciones().size(); j++) {
										Elemento auxBorr = (Elemento) ((ElementoLinea) aux2).getRamificaciones()
												.get(j);
										aux3.getElementosIncluidos().remove(auxBorr);
									}

								}
							}
						} else {
							Elemento aux3 = getArea((Elemento) aux2, diagAux);
							// Lines directly inside the encoded cut are recreated with offsets 0
							// and sum2/2. Integer division applies, so sum2=11 gives 5.
							if (aux3.equals(elemSel) || aux3.equals(elemSelAux)) {
								
								if (aux2 instanceof ElementoLinea && ((ElementoLinea)aux2).getTipoLinea()=='L') { 
									crearElementoLinea((ElementoLinea) aux2, aux3, 0, sum2 / 2, diag);
									aux3.getElementosIncluidos().remove(aux2);
									if (((ElementoLinea) aux2).getRamificaciones() != null) {
										for (int j = 0; j < ((ElementoLinea) aux2).getRamificaciones().size(); j++) {
											Elemento auxBorr = (Elemento) ((ElementoLinea) aux2).getRamificaciones()
													.get(j);
											aux3.getElementosIncluidos().remove(auxBorr);
										}

									}
								}

							} else
								diag.setElemento(aux2);
						}
					}

				}
			} 
		}

		// The new diagram's encoding is the parent's encoding with codif appended.
		diag.setCodificacionDiagrama(pdiag.getCodificacionDiagrama() + codif);
		diag.setElementos(cambiaListaElem(diag.getElementos()));
		diag.getVista().dibujar();

	}
	
    // ==============================================================
	// 	METODO: APLICAR REGLA 22
	// ==============================================================
	private void aplicarRegla22(Diagrama pdiag) {
		// Builds a new diagram from a copy of pdiag with the selected line or cut removed. The
		// encoding is kept unchanged.
		CopiaDiagrama oCD = new CopiaDiagrama (pdiag, pdiag.getVista().getElemSeleccionado(), null);
		Diagrama diagAux = oCD.getCopia();
		Elemento elemSel = oCD.getElemSel();
		cerrarDiagAnteriores();
		pdiag.setRegla(22);
		
		Diagrama diag = this.addDiagrama();
		mNavegador.actualizar(diag, 22);
		incluirTodos(diagAux);	
		
		//Elemento elemsel : elemento(corte o linea) seleccionado
		//Aux : area que incluye elemsel
		Elemento aux = getArea(elemSel, diagAux);
		Elemento aux2;
		
		
		if (elemSel instanceof ElementoLinea) { 
				
				//Letras de la linea seleccionada
				if (elemSel.getLetras() != null) {
					for (int i = 0; i < elemSel.getLetras().size(); i++)
						((Elemento) elemSel.getLetras().get(i)).setIncluir(false);
				}
					
				//Ramificaciones de la linea seleccionada y sus letras
				if (elemSel.getRamificaciones() != null) {
					for (int i = 0; i < elemSel.getRamificaciones().size(); i++) {
						aux2 = (Elemento) elemSel.getRamificaciones().get(i);
						aux2.setIncluir(false);
	
						if (aux2.getLetras() != null) {
							for (int j = 0; j < aux2.getLetras().size(); j++) {
								((Elemento) aux2.getLetras().get(j)).setIncluir(false);
							}
						}
					}
				}					
	
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (!aux2.equals(elemSel)&& aux2.getIncluir()) {
							if (aux2.equals(aux)) {
								// The enclosing area must drop the branches as well as the line
								// itself.
								aux2.getElementosIncluidos().remove(elemSel);
								if (elemSel.getRamificaciones() != null) {
									for (int j = 0; j < elemSel.getRamificaciones().size(); j++) {
										Elemento auxBorr = (Elemento) elemSel.getRamificaciones().get(j);
										aux2.getElementosIncluidos().remove(auxBorr);
									}
								}
								diag.setElemento(aux2);
							}
							else
								diag.setElemento(aux2);
						}		
				}
			}	
			else if (elemSel instanceof ElementoCorte) {

				// Removing a cut excludes every element whose area is excluded. Leaves are the
				// exception and are always kept.
				elemSel.setIncluir(false);	
					
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (aux2 instanceof ElementoHoja) {
						aux2.setIncluir(true);
					} else {
						if (!aux2.equals(elemSel)) {
							if (getArea(aux2, diagAux).getIncluir())
								aux2.setIncluir(true);
							else
								aux2.setIncluir(false);
						}
					}
				}
				
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (!aux2.equals(elemSel)) {
							if (aux2.equals(aux)) {
								aux2.getElementosIncluidos().remove(elemSel);
								diag.setElemento(aux2);
							}
							else if (aux2 instanceof ElementoHoja) {
								diag.setElemento(aux2);
							} 
							else if ( aux2.getIncluir()) {
								// Rechecks the area because the first pass may have read an area's
								// flag before that area was itself updated.
								if (getArea(aux2, diagAux).getIncluir())
									diag.setElemento(aux2);
								else
									aux2.setIncluir(false);
							}
						}	
				}	
			}
			

			diag.setCodificacionDiagrama(pdiag.getCodificacionDiagrama());

			diag.setElementos(cambiaListaElem(diag.getElementos()));
			diag.getVista().dibujar();

		}
	
}
