import java.io.Serializable;

public class Ejercicio implements Serializable {

	/**
	 * Layout spacing shared by every rule. Changing it shifts every derived coordinate below.
	 */
	private 		static int			ANCHO_LETRA					= 15;
	private 		static int			ALTO_LETRA					= 15;
	private 		static int			ANCHO_LINEA_HORIZONTAL		= 30;
	private 		static int			SEPARACION					= 13;

	/**
	 * Transient, so it is null after deserialization unless reassigned.
	 */
	private transient	Navegador		mNavegador;

	/**
	 * Builds the next diagram for rule 3. The selected line is redrawn as a horizontal line
	 * relative to elemSelPos, and the cortes, ramificaciones and letras attached to it are carried
	 * along.
	 */
	private void aplicarRegla3(Diagrama diag) {
		int 				i;
		int 				j;
		int 				k;
		int 				tipoRelacion			= 0;
		int 				extremoLibre;
		Elemento			elem;
		Elemento			aux;
		Elemento			area;
		Elemento			areaCorte;
		Elemento			elemSel;
		Elemento			elemSelPos;
		boolean 			hayUnico;
		boolean 			lINexiste;
		boolean 			seguir;
		// All edits are made on the copy. elemSel and elemSelPos are its counterparts of the
		// view's selections, so the original diag is only marked with setRegla.
		CopiaDiagrama		copiaDiagrama 			= new CopiaDiagrama(diag,diag.getVista().getElemSeleccionado(),diag.getVista().getElemSelPosterior());
		Diagrama			copia					= copiaDiagrama.getCopia();
		elemSel										= copiaDiagrama.getElemSel();
		elemSelPos									= copiaDiagrama.getElemSelPos();
		GraficoLineaHorizontal	grafico;
		GraficoCorte		graficoCorte;
		GraficoLineaVertical	graficoVertical;
		GraficoLetra		graficoLetra;
		ElementoLinea 		linea;
		ElementoLetra		nuevaLetra;

		cerrarDiagAnteriores();
		diag.setRegla(3);

		Diagrama 	nuevoDiagrama 	= addDiagrama();

		nuevoDiagrama.setCodificacionDiagrama(diag.getCodificacionDiagrama());

		mNavegador.actualizar(nuevoDiagrama, 3);

		area = getArea(elemSel, copia);
		extremoLibre = getExtremoLibre(elemSel, copia);

		// Determina situación del elemento seleccionado anterior
		if (elemSelPos instanceof ElementoHoja)	tipoRelacion = 3; // relación de hijo
		else {
			// If both Ax values are equal, tipoRelacion stays 0. No branch below sets the line's
			// coordinates, and no corte or ramificación is repositioned.
			if (elemSel.getGrafico().getCoordenadaAx() < elemSelPos.getGrafico().getCoordenadaAx()) 		tipoRelacion = 1; // hijos de CC derecha
			else if (elemSel.getGrafico().getCoordenadaAx() > elemSelPos.getGrafico().getCoordenadaAx())	tipoRelacion = 2; // hijos de CC izquierda
		}

		grafico = new GraficoLineaHorizontal();
		if (tipoRelacion == 1) {
			if (extremoLibre == 3 || extremoLibre == 2) {
				grafico.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx());
				// SEPARACION/2 is 6 by integer division.
				grafico.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaAx() + SEPARACION/2);
				// Ay + By/2 is the vertical middle of elemSelPos, so By acts as its height here.
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			} else if (extremoLibre == 1) {
				// Starts the line past elemSel's end with room for a letter and two gaps: Bx +
				// 2*13 + 15 = Bx + 41.
				grafico.setCoordenadaAx(elemSel.getGrafico().getCoordenadaBx() + 2*SEPARACION + ANCHO_LETRA);
				grafico.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaAx() + SEPARACION/2);
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			}
		} else if (tipoRelacion == 2) {
			if (extremoLibre == 3 || extremoLibre == 1) {
				grafico.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx());
				// Ax + Bx is taken as elemSelPos's right edge. For example, Ax=100 and Bx=80 give
				// 100 + 80 - 6 = 174.
				grafico.setCoordenadaAx(elemSelPos.getGrafico().getCoordenadaAx() + elemSelPos.getGrafico().getCoordenadaBx() - SEPARACION/2);
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			} else if (extremoLibre == 2) {
				grafico.setCoordenadaBx(elemSel.getGrafico().getCoordenadaAx() - 2*SEPARACION - ANCHO_LETRA);
				grafico.setCoordenadaAx(elemSelPos.getGrafico().getCoordenadaAx() + elemSelPos.getGrafico().getCoordenadaBx() - SEPARACION/2);
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			}
		} else if (tipoRelacion == 3) { // se asigna referecias a la primera área corte
			grafico.setCoordenadaAy(elemSel.getGrafico().getCoordenadaAy());
			grafico.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());
			seguir = true;
			aux = area;
			// Sube por los cortes que contienen al área hasta llegar al incluido en la hoja
			while (seguir) {
				for (j=0; j < copia.getElementos().size(); j++) {
					elem = (Elemento) copia.getElementos().get(j);
					if (elem instanceof ElementoCorte) {
						if (elem.getElementosIncluidos() != null && elem.getElementosIncluidos().size() > 0) {
							for (k=0; k < elem.getElementosIncluidos().size(); k++) {
								// aux is reassigned inside the scan, so a single pass can climb
								// several levels when an enclosing corte comes later in the list.
								if (((Elemento) elem.getElementosIncluidos().get(k)).equals(aux)) aux = elem;
							}
						}
					} else if (elem instanceof ElementoHoja) {
						for (k=0; k < elem.getElementosIncluidos().size(); k++) {
							if (((Elemento) elem.getElementosIncluidos().get(k)).equals(aux)) 	seguir = false;
						}
					}
				}
			}
			if (extremoLibre == 3 || extremoLibre == 1) {
				grafico.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx());
				grafico.setCoordenadaAx(aux.getGrafico().getCoordenadaAx() - SEPARACION);
			} else if (extremoLibre == 2) {
				grafico.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx());
				grafico.setCoordenadaBx(aux.getGrafico().getCoordenadaAx() + aux.getGrafico().getCoordenadaBx() + SEPARACION);
			}
		}

		// Creación del nuevo elemento línea
		linea = new ElementoLinea(grafico, elemSel.getArea(), elemSel.getCortes(), elemSel.getTipoLinea());

		// Anexión de la línea como hijo
		area.getElementosIncluidos().remove(elemSel);
		area.incluirElemento(linea);

		// Anexión de la línea en el siguiente diagrama
		nuevoDiagrama.setElemento(linea);

		// Verifica que el área corte sea único, se asume que aplicando en el elemento seleccionado anterior
		hayUnico = false;
		// This is checked after elemSel was swapped for linea, so size 1 means linea is the only
		// element left in the area.
		if(area.getElementosIncluidos().size() == 1) hayUnico = true;

		// Búsqueda de elementos (cortes a modificar y anexar)
		for (i=0; i<copia.getElementos().size(); i++) {
			elem = (Elemento) copia.getElementos().get(i);
			// elemSel is skipped because linea already replaces it in nuevoDiagrama. Every other
			// element reaches nuevoDiagrama either as itself or as its replacement.
			if (elem != elemSel) {
				// Cambia los cortes que encuentre sobre el elemento seleccionado
				if (elem instanceof  ElementoCorte && elem.getGrafico().puntoEnElemneto(elemSel.getGrafico().getCoordenadaA()) && tipoRelacion != 3) {
					graficoCorte = new GraficoCorte();
					graficoCorte.setCoordenadaB(elem.getGrafico().getCoordenadaB());
					if ((tipoRelacion == 1 && (extremoLibre == 3 || extremoLibre == 2)) ||
						(tipoRelacion == 2 && (extremoLibre == 3 || extremoLibre == 1)) ) {
						graficoCorte.setCoordenadaAx(elem.getGrafico().getCoordenadaAx());
						// Moves the corte vertically by the same offset the new line moved from
						// elemSel, keeping their relative position.
						graficoCorte.setCoordenadaAy(elem.getGrafico().getCoordenadaAy() - (elemSel.getGrafico().getCoordenadaAy() - linea.getGrafico().getCoordenadaAy()));
					} else if ((tipoRelacion == 1 && extremoLibre == 1) ||
							   (tipoRelacion == 2 && extremoLibre == 2)) {
						graficoCorte.setCoordenadaAx(linea.getGrafico().getCoordenadaAx() - 2*SEPARACION - ANCHO_LETRA);
						graficoCorte.setCoordenadaAy(elem.getGrafico().getCoordenadaAy() - (elemSel.getGrafico().getCoordenadaAy() - linea.getGrafico().getCoordenadaAy()));
					}
					// When the area holds other elements, By grows by the same amount the top
					// moved up. For example, if Ay goes from 200 to 150, By goes from 100 to 150.
					if (!hayUnico) graficoCorte.setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + (elem.getGrafico().getCoordenadaAy() - graficoCorte.getCoordenadaAy()));
					aux = new ElementoCorte(graficoCorte, elem.getCortes(), elem.getCortes());
					// reubicar elementos incluidos
					aux.setElementosIncluidos(elem.getElementosIncluidos());
					// Anexales el nuevo corte al área de referencia de elem (copia)
					areaCorte = getArea(elem, copia);
					// The rebuilt corte takes elem's place in elem's own area.
					areaCorte.getElementosIncluidos().remove(elem);
					areaCorte.incluirElemento(aux);

					// Anexales el nuevo corte en el siguiente diagrama
					nuevoDiagrama.setElemento(aux);
				} else if (elem instanceof  ElementoLinea && elem.getTipoLinea() == 'R' && elemSel.getRamificaciones() != null && elemSel.getRamificaciones().size() > 0) {
					k = 0;
					lINexiste = false;
					for (j=0; j < elemSel.getRamificaciones().size(); j++) {
						aux = (Elemento) elemSel.getRamificaciones().get(j);
						if (aux.equals(elem)) {
							k = j;
							lINexiste = true;
						}
					}
					if (lINexiste) {
						if (tipoRelacion == 3) {
							linea.incluirRamificacion(	elem);
							nuevoDiagrama.setElemento(	elem);
						} else if (tipoRelacion == 1 || tipoRelacion == 2) {
							graficoVertical = new GraficoLineaVertical();
							// k is the index of the last matching ramificación, which spaces the
							// verticals 10 apart: k=0 gives Ax+5, k=2 gives Ax+25. Each one runs
							// from y=0 down to the line.
							graficoVertical.setCoordenadaAx(	linea.getGrafico().getCoordenadaAx() + 5 + k*10);
							graficoVertical.setCoordenadaAy(	0);
							graficoVertical.setCoordenadaBx(	linea.getGrafico().getCoordenadaAx() + 5 + k*10);
							graficoVertical.setCoordenadaBy(	linea.getGrafico().getCoordenadaAy());
							aux = new ElementoLinea(graficoVertical, elem.getArea(), elem.getCortes(), 'R');
							linea.incluirRamificacion(	aux);
							area.incluirElemento(		aux);
							area.getElementosIncluidos().remove(elem);

							nuevoDiagrama.setElemento(aux);
						}
					} else nuevoDiagrama.setElemento(elem);
				} else if (elem instanceof ElementoLetra) {
					if (extremoLibre == 1 || extremoLibre == 2) {
						// Assumes elemSel has at least one letra when extremoLibre is 1 or 2.
						// Unlike aplicarRegla4, getLetras() is not checked here.
						aux = (Elemento) elemSel.getLetras().get(0);
						if (elem.equals(aux)) {
							if (tipoRelacion == 3) {
								linea.incluirElemento(	elem);
								nuevoDiagrama.setElemento(	elem);
							} else if (tipoRelacion == 1 || tipoRelacion == 2) {
								graficoLetra = new GraficoLetra();
								if (tipoRelacion == 1) {
									graficoLetra.setCoordenadaB(aux.getGrafico().getCoordenadaB());
									graficoLetra.setCoordenadaAx(linea.getGrafico().getCoordenadaAx() - ANCHO_LETRA);
									// Places the letter just left of the line's start and centres
									// it vertically: Ax - 15, Ay - 7.
									graficoLetra.setCoordenadaAy(linea.getGrafico().getCoordenadaAy() - ALTO_LETRA/2);
								} else if (tipoRelacion == 2) {
								   	graficoLetra.setCoordenadaB(aux.getGrafico().getCoordenadaB());
									// For tipoRelacion 2 the letter sits right after the line's
									// end.
									graficoLetra.setCoordenadaAx(linea.getGrafico().getCoordenadaBx());
									graficoLetra.setCoordenadaAy(linea.getGrafico().getCoordenadaBy() - ALTO_LETRA/2);
								}
							    nuevaLetra = new ElementoLetra(graficoLetra, aux.getArea(), aux.getCortes());
								nuevaLetra.setLetra(aux.getLetra());
								linea.incluirElemento(		nuevaLetra);

								nuevoDiagrama.setElemento(nuevaLetra);
							}
						} else nuevoDiagrama.setElemento(elem);
					} else nuevoDiagrama.setElemento(elem);
				} else nuevoDiagrama.setElemento(elem);
			}
		}
		nuevoDiagrama.setElementos(cambiaListaElem(nuevoDiagrama.getElementos()));
		nuevoDiagrama.getVista().dibujar();
	}

	/**
	 * Builds the next diagram for rule 4. The selected line is redrawn as a horizontal line, and
	 * its ramificaciones and first letra are attached to it.
	 */
	private void aplicarRegla4(Diagrama diag) {
		int 				i;
		int 				j;
		int 				k;
		int 				tipoRelacion			= 0;
		int 				extremoLibre;
		Elemento			elem;
		Elemento			elem2;
		Elemento			aux;
		Elemento			area;
		Elemento			elemSel;
		Elemento			elemSelPos;
		boolean 			lINexiste;
		CopiaDiagrama		copiaDiagrama 			= new CopiaDiagrama(diag,diag.getVista().getElemSeleccionado(),diag.getVista().getElemSelPosterior());
		Diagrama			copia					= copiaDiagrama.getCopia();
		elemSel										= copiaDiagrama.getElemSel();
		elemSelPos									= copiaDiagrama.getElemSelPos();
		GraficoLineaHorizontal	grafico;
		GraficoLineaVertical	graficoVertical;
		ElementoLinea 		linea;

		cerrarDiagAnteriores();
		diag.setRegla(4);

		Diagrama 	nuevoDiagrama 	= addDiagrama();

		mNavegador.actualizar(nuevoDiagrama, 4);

		nuevoDiagrama.setCodificacionDiagrama(diag.getCodificacionDiagrama());

		area = getArea(elemSel, copia);

		// Detrmina situación de la relación
		if (elemSelPos instanceof ElementoHoja) { // se relaciona a un área
			extremoLibre = getExtremoLibre(elemSel, copia);
			if (extremoLibre == 2) 		tipoRelacion = 12;	// CC seleccionado derecha hijo
			else if (extremoLibre == 1)	tipoRelacion = 22;	// CC seleccionado izquierda hijo
			else if (extremoLibre == 3) {
				elem = null;
				// Scans backwards. The last corte in the list that contains point B wins and stops
				// the scan. Without one, elem ends as the earliest hoja. If there is neither, elem
				// stays null and the next comparison fails.
				for (i = copia.getElementos().size()-1; i >= 0 ; i--) {
					elem2 = (Elemento) copia.getElementos().get(i);
					if (elem2 instanceof ElementoCorte) {
						if (elem2.getGrafico().puntoEnElemneto(elemSel.getGrafico().getCoordenadaB())) {
							elem = elem2;
							break;
						}
					} else if (elem2 instanceof ElementoHoja) elem = elem2;
				}
				// Decides the side by comparing area with the corte or hoja found around point B.
				if (area.getGrafico().getCoordenadaAx() < elem.getGrafico().getCoordenadaAx()) tipoRelacion = 12; // CC seleccionado derecha hijo
				else tipoRelacion = 22; // CC seleccionado izquierda hijo
			}
		} else { // se relaciona a un elemento lógico
			if (elemSel.getGrafico().getCoordenadaAx() < elemSelPos.getGrafico().getCoordenadaAx()) 		tipoRelacion = 1; // nuevos hijos CC derecha
			else if (elemSel.getGrafico().getCoordenadaAx() > elemSelPos.getGrafico().getCoordenadaAx())	tipoRelacion = 2; // nuevos hijos CC izquierda
		}

		grafico = new GraficoLineaHorizontal();
		grafico.setCoordenadaAy(	elemSel.getGrafico().getCoordenadaAy());
		grafico.setCoordenadaBy(	elemSel.getGrafico().getCoordenadaBy());
		if (tipoRelacion == 2) {
			grafico.setCoordenadaBx(	elemSel.getGrafico().getCoordenadaBx());
			grafico.setCoordenadaAx(	elemSelPos.getGrafico().getCoordenadaAx() + elemSelPos.getGrafico().getCoordenadaBx() - SEPARACION/2);
		} else if (tipoRelacion == 22) {
			grafico.setCoordenadaBx(	elemSel.getGrafico().getCoordenadaBx());
			// Relations to a hoja get a fixed 30-wide line ending at elemSel's Bx. Line 287 builds
			// the mirror case to the right.
			grafico.setCoordenadaAx(	elemSel.getGrafico().getCoordenadaBx() - ANCHO_LINEA_HORIZONTAL);
		} else if (tipoRelacion == 1) {
			grafico.setCoordenadaAx(	elemSel.getGrafico().getCoordenadaAx());
			grafico.setCoordenadaBx(	elemSelPos.getGrafico().getCoordenadaAx() + SEPARACION/2);
		} else if (tipoRelacion == 12) {
			grafico.setCoordenadaAx(	elemSel.getGrafico().getCoordenadaAx());
			grafico.setCoordenadaBx(	elemSel.getGrafico().getCoordenadaAx() + ANCHO_LINEA_HORIZONTAL);
		}

		// Creación del nuevo elemento línea
		linea = new ElementoLinea(grafico, elemSel.getArea(), elemSel.getCortes(), elemSel.getTipoLinea());

		// Inclusión de la línea a su nuevo elemento lógico
		area.getElementosIncluidos().remove(	elemSel);
		area.incluirElemento(					linea);
		// Anexión de la línea en el siguiente diagrama
		nuevoDiagrama.setElemento(		linea);

		// Búsqueda de elementos (ramificaciones y letras a anexar)
		for (i=0; i<copia.getElementos().size(); i++) {
			elem = (Elemento) copia.getElementos().get(i);
			if (elem != elemSel) {
				if (elem instanceof ElementoLinea && elem.getTipoLinea() == 'R' && elemSel.getRamificaciones() != null && elemSel.getRamificaciones().size() > 0) { // Cambia la ramificaciones
					k = 0;
					lINexiste = false;
					for (j=0; j < elemSel.getRamificaciones().size(); j++) {
						aux = (Elemento) elemSel.getRamificaciones().get(j);
						if (aux.equals(elem)) {
							k = j;
							lINexiste = true;
						}
					}
					if (lINexiste) {
						// Sustituye la ramificación por una nueva vertical sobre la línea
						if (tipoRelacion == 2 || tipoRelacion == 22) {
							graficoVertical = new GraficoLineaVertical();
							graficoVertical.setCoordenadaAx(	linea.getGrafico().getCoordenadaAx() + 5 + k*10);
							graficoVertical.setCoordenadaAy(	0);
							graficoVertical.setCoordenadaBx(	linea.getGrafico().getCoordenadaAx() + 5 + k*10);
							graficoVertical.setCoordenadaBy(	linea.getGrafico().getCoordenadaAy());
							aux = new ElementoLinea(graficoVertical, elem.getArea(), elem.getCortes(), 'R');
							linea.incluirRamificacion(	aux);
							area.incluirElemento(		aux);
							area.getElementosIncluidos().remove(elem);

							nuevoDiagrama.setElemento(aux);
						} else {
							linea.incluirRamificacion(	elem);
							nuevoDiagrama.setElemento(	elem);
						}
					} else nuevoDiagrama.setElemento(elem);
				} else if (elem instanceof ElementoLetra)  {
					// The first letra is re-parented to linea without changing its position.
					if (elemSel.getLetras() != null && elemSel.getLetras().size() > 0) {
						aux = (Elemento) elemSel.getLetras().get(0);
						if (elem.equals(aux)) {
							linea.incluirElemento(		elem);
							nuevoDiagrama.setElemento(	elem);
						} else nuevoDiagrama.setElemento(elem);
					} else nuevoDiagrama.setElemento(elem);
				} else nuevoDiagrama.setElemento(elem);
			}
		}
		nuevoDiagrama.setElementos(cambiaListaElem(nuevoDiagrama.getElementos()));
		nuevoDiagrama.getVista().dibujar();
	}

}
