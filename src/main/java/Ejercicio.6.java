import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import javax.swing.JOptionPane;

public class Ejercicio implements Serializable {

	/**
	 * Transient fields are not serialized. After an Ejercicio is read back they are null until set
	 * again.
	 */
	private transient Diagrama diagActual;
	
	private transient Elemento elemAntecedente;
	private transient Elemento elemConsecuente;
	private transient Elemento elemLinea;
	
	/**
	 * Area parity values, compared with getArea().
	 */
	private static int PAR = 0;
	private static int IMPAR = 1;
	
	/**
	 * Sizes in drawing units used by the layout arithmetic below.
	 */
	private static int ANCHO_LETRA = 15;
	private static int ALTO_LETRA = 15;
	private static int ANCHO_LINEA_ARCO = 30;
	private static int ALTO_LINEA_ARCO = 40;
	private static int SEPARACION = 13;
	
	private transient MainFrame mMainFrame;
	/**
	 * Serialized with the object, so every diagram it holds must be serializable. The last entry
	 * is the one realizarAccion works on.
	 */
	private ArrayList mListaDiagramas;
	
	
	/** Añade dentro de elemActual dos letras unidas por una linea, con sus cortes,
	 * y devuelve la coordenada que ocupa el conjunto. */
	private Coordenada implicacionIguales(Coordenada diagrama, char letra, char letraCons, char tipo, 
			boolean invertido, char letraLinea, Elemento elemActual) {
		
		// Depth counts from elemActual.getCortes(). The outer cut and first letter go one level
		// deeper, and the inner cut and second letter two levels deeper. With 'E' the line stays
		// at elemActual's depth and hangs from elemActual. With 'T' it sits one level deeper,
		// inside the outer cut. The invertido variants add a further cut three levels deep. With
		// elemActual null nothing is added and only the occupied area is computed. A tipo other
		// than 'E' or 'T' returns null.
		Coordenada punto = null;
		
		// getPointB is used as a width and height, not as a second corner, throughout this class.
		Point dibujo = diagrama.getPointA();
		Point tamano = diagrama.getPointB();
		
		if (tipo == 'E' && !invertido) {
			
			// Example: (30 + 13 + 15) / 2 - 15 = 14, so the first letter starts 14 units right of
			// the horizontal centre of diagrama and a third of its height down. The second letter
			// sits 40 below it.
			Point ERGPointA = new Point(dibujo.x + (tamano.x / 2) + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA, dibujo.y + (tamano.y / 3));
			Point ERGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ELGPointA = new Point(ERGPointA.x, ERGPointA.y + ALTO_LINEA_ARCO);
			Point ELGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			// The line's x is the first letter's x + 7 - 13, which is 6 units left of the letter.
			// It runs from the vertical middle of the first letter (y + 7) to that of the second
			// (y + 47).
			Point ERPointA = new Point(ERGPointB.x / 2 + ERGPointA.x - SEPARACION, ERGPointB.y / 2 + ERGPointA.y);
			Point ERPointB = new Point(ERPointA.x, ELGPointB.y / 2 + ELGPointA.y);
			
			Point PCELelLineaPointA = new Point(ELGPointA.x - SEPARACION, ELGPointA.y - SEPARACION / 2);
			Point PCELelLineaPointB = new Point(ELGPointB.x + 2 * SEPARACION, ELGPointB.y + SEPARACION);
			
			// In the 'E' layout the outer cut starts 19 left of and 26 above the line and measures
			// 67 by 92.
			Point PCERLelDiagColundPointA = new Point(ERPointA.x - SEPARACION - (SEPARACION / 2), ERPointA.y - 2 * SEPARACION);
			Point ELCPointB = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION + ALTO_LINEA_ARCO);
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				cortando++;
				Elemento PCERLelConDiag = addElementos(diagActual, PCERLelDiagColundPointA, ELCPointB, cortando, 'C', ' ');
				
				Elemento ELGRg = addElementos(diagActual, ERGPointA, ERGPointB, cortando, 'E', ' ');
				ELGRg.setLetra(letra);
				cortando++;
				Elemento PCELelLinea = addElementos(diagActual, PCELelLineaPointA, PCELelLineaPointB, cortando, 'C', ' ');
				
				Elemento ELGRgLinea = addElementos(diagActual, ELGPointA, ELGPointB, cortando, 'E', ' ');
				ELGRgLinea.setLetra(letraCons);
				
				// cortando - 2 is elemActual's own depth, matching the parent it is included in
				// below.
				Elemento ELRgLinea = addElementos(diagActual, ERPointA, ERPointB, cortando - 2, 'I', letraLinea);
				// The new line is registered as a branch of the line kept from the last call to
				// the two-area overload. This happens only when that line exists and the new one
				// reports tipo 'R'.
				if (elemLinea != null)
					if (ELRgLinea.getTipoLinea() == 'R')
						elemLinea.incluirRamificacion(ELRgLinea);
				ELRgLinea.incluirElemento(ELGRg);
				ELRgLinea.incluirElemento(ELGRgLinea);
				elemActual.incluirElemento(ELRgLinea);
				
				elemActual.incluirElemento(PCERLelConDiag);
				PCERLelConDiag.incluirElemento(PCELelLinea);
				
			}
			
			punto = new Coordenada();
			// The returned area adds a margin of 26 on the left and 13 above, and grows the size
			// by 52 by 26. For the 'E' cut that gives 119 by 118.
			punto.setPointA(PCERLelDiagColundPointA.x - 2 * SEPARACION, PCERLelDiagColundPointA.y - SEPARACION);
			punto.setPointB(ELCPointB.x + 4 * SEPARACION, ELCPointB.y + 2 * SEPARACION);
			
		} else if (tipo == 'T' && !invertido) {
			
			Point ERGPointA = new Point(dibujo.x + (tamano.x / 2) + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA, dibujo.y + (tamano.y / 3));
			Point ERGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ELGPointA = new Point(ERGPointA.x, ERGPointA.y + ALTO_LINEA_ARCO);
			Point ELGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ERPointA = new Point(ERGPointB.x / 2 + ERGPointA.x - SEPARACION, ERGPointB.y / 2 + ERGPointA.y);
			Point ERPointB = new Point(ERPointA.x, ELGPointB.y / 2 + ELGPointA.y);
			
			Point PCELelLineaPointA = new Point(ELGPointA.x - SEPARACION, ELGPointA.y - SEPARACION / 2);
			Point PCELelLineaPointB = new Point(ELGPointB.x + 2 * SEPARACION, ELGPointB.y + SEPARACION);
			
			// For 'T' the outer cut reaches a further 30 (ANCHO_LINEA_ARCO) to the left so the
			// line lies inside it, giving 97 by 92.
			Point PCERLelDiagColundPointA = new Point(ERPointA.x - SEPARACION - ANCHO_LINEA_ARCO, ERPointA.y - 2 * SEPARACION);
			Point PCERLelDiagColundPointB = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
					4 * SEPARACION + ALTO_LINEA_ARCO);
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				cortando++;
				Elemento PCERLelConDiag = addElementos(diagActual, PCERLelDiagColundPointA, PCERLelDiagColundPointB, cortando, 'C',
						' ');
				
				Elemento ELGRg = addElementos(diagActual, ERGPointA, ERGPointB, cortando, 'E', ' ');
				ELGRg.setLetra(letra);
				cortando++;
				Elemento PCELelLinea = addElementos(diagActual, PCELelLineaPointA, PCELelLineaPointB, cortando, 'C', ' ');
				
				Elemento ELGRgLinea = addElementos(diagActual, ELGPointA, ELGPointB, cortando, 'E', ' ');
				ELGRgLinea.setLetra(letraCons);
				
				// cortando - 1 is the outer cut's depth, because this line is included in that cut
				// rather than in elemActual.
				Elemento ELRgLinea = addElementos(diagActual, ERPointA, ERPointB, cortando - 1, 'I', letraLinea);
				if (elemLinea != null)
					if (ELRgLinea.getTipoLinea() == 'R')
						elemLinea.incluirRamificacion(ELRgLinea);
				ELRgLinea.incluirElemento(ELGRg);
				ELRgLinea.incluirElemento(ELGRgLinea);
				
				elemActual.incluirElemento(PCERLelConDiag);
				PCERLelConDiag.incluirElemento(ELRgLinea);
				PCERLelConDiag.incluirElemento(PCELelLinea);
				
			}
			
			punto = new Coordenada();
			punto.setPointA(PCERLelDiagColundPointA.x - SEPARACION, PCERLelDiagColundPointA.y - SEPARACION);
			punto.setPointB(PCERLelDiagColundPointB.x + 2 * SEPARACION, PCERLelDiagColundPointB.y + 2 * SEPARACION);
			
		} else if (tipo == 'E' && invertido) {
			
			Point ERGPointA = new Point(dibujo.x + (tamano.x / 2) + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA, dibujo.y + (tamano.y / 3));
			Point ERGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ELGPointA = new Point(ERGPointA.x, ERGPointA.y + ALTO_LINEA_ARCO);
			Point ELGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			// Inverted layouts move the line to x + 7 - 6, one unit right of the letter's left
			// edge.
			Point ERPointA = new Point(ERGPointB.x / 2 + ERGPointA.x - SEPARACION / 2, ERGPointB.y / 2 + ERGPointA.y);
			Point ERPointB = new Point(ERPointA.x, ELGPointB.y / 2 + ELGPointA.y);
			
			Point PCELelDiagPointA = new Point(ELGPointA.x - SEPARACION / 2, ELGPointA.y - SEPARACION / 2);
			Point PCELelDiagPointB = new Point(ELGPointB.x + SEPARACION, ELGPointB.y + SEPARACION);
			
			Point PCELelLineaPointA = new Point(PCELelDiagPointA.x - SEPARACION / 2, PCELelDiagPointA.y - SEPARACION / 2);
			Point PCELelLineaPointB = new Point(PCELelDiagPointB.x + SEPARACION, PCELelDiagPointB.y + SEPARACION);
			
			Point PCERLelDiagColundPointA = new Point(ERPointA.x - 2 * SEPARACION, ERPointA.y - 2 * SEPARACION);
			Point ELCPointB = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION + ALTO_LINEA_ARCO);
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				cortando++;
				Elemento PCERLelConDiag = addElementos(diagActual, PCERLelDiagColundPointA, ELCPointB, cortando, 'C', ' ');
				
				Elemento ELGRg = addElementos(diagActual, ERGPointA, ERGPointB, cortando, 'E', ' ');
				ELGRg.setLetra(letra);
				cortando++;
				Elemento PCELelLinea = addElementos(diagActual, PCELelLineaPointA, PCELelLineaPointB, cortando, 'C', ' ');
				// This extra cut is one level deeper than the inner cut and about 6 units tighter
				// on each side. It is nested inside the inner cut below.
				Elemento PCELelLinea2 = addElementos(diagActual, PCELelDiagPointA, PCELelDiagPointB, cortando + 1, 'C', ' ');
				
				Elemento ELGRgLinea = addElementos(diagActual, ELGPointA, ELGPointB, cortando, 'E', ' ');
				ELGRgLinea.setLetra(letraCons);
				
				Elemento ELRgLinea = addElementos(diagActual, ERPointA, ERPointB, cortando - 2, 'I', letraLinea);
				if (elemLinea != null)
					if (ELRgLinea.getTipoLinea() == 'R')
						elemLinea.incluirRamificacion(ELRgLinea);
				ELRgLinea.incluirElemento(ELGRg);
				ELRgLinea.incluirElemento(ELGRgLinea);
				elemActual.incluirElemento(ELRgLinea);
				
				elemActual.incluirElemento(PCERLelConDiag);
				PCERLelConDiag.incluirElemento(PCELelLinea);
				PCELelLinea.incluirElemento(PCELelLinea2);
				
			}
			
			punto = new Coordenada();
			punto.setPointA(PCERLelDiagColundPointA.x - 2 * SEPARACION, PCERLelDiagColundPointA.y - SEPARACION);
			punto.setPointB(ELCPointB.x + 4 * SEPARACION, ELCPointB.y + 2 * SEPARACION);
			
		} else if (tipo == 'T' && invertido) {
			
			Point ERGPointA = new Point(dibujo.x + (tamano.x / 2) + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA, dibujo.y + (tamano.y / 3));
			Point ERGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ELGPointA = new Point(ERGPointA.x, ERGPointA.y + ALTO_LINEA_ARCO);
			Point ELGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ERPointA = new Point(ERGPointB.x / 2 + ERGPointA.x - SEPARACION / 2, ERGPointB.y / 2 + ERGPointA.y);
			Point ERPointB = new Point(ERPointA.x, ELGPointB.y / 2 + ELGPointA.y);
			
			Point PCELelDiagPointA = new Point(ELGPointA.x - SEPARACION / 2, ELGPointA.y - SEPARACION / 2);
			Point PCELelDiagPointB = new Point(ELGPointB.x + SEPARACION, ELGPointB.y + SEPARACION);
			
			Point PCELelLineaPointA = new Point(PCELelDiagPointA.x - SEPARACION / 2, PCELelDiagPointA.y - SEPARACION / 2);
			Point PCELelLineaPointB = new Point(PCELelDiagPointB.x + SEPARACION, PCELelDiagPointB.y + SEPARACION);
			
			Point PCERLelDiagColundPointA = new Point(ERPointA.x - SEPARACION - ANCHO_LINEA_ARCO, ERPointA.y - 2 * SEPARACION);
			Point PCERLelDiagColundPointB = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
					4 * SEPARACION + ALTO_LINEA_ARCO);
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				cortando++;
				Elemento PCERLelConDiag = addElementos(diagActual, PCERLelDiagColundPointA, PCERLelDiagColundPointB, cortando, 'C',
						' ');
				
				Elemento ELGRg = addElementos(diagActual, ERGPointA, ERGPointB, cortando, 'E', ' ');
				ELGRg.setLetra(letra);
				cortando++;
				Elemento PCELelLinea = addElementos(diagActual, PCELelLineaPointA, PCELelLineaPointB, cortando, 'C', ' ');
				Elemento PCELelLinea2 = addElementos(diagActual, PCELelDiagPointA, PCELelDiagPointB, cortando + 1, 'C', ' ');
				
				Elemento ELGRgLinea = addElementos(diagActual, ELGPointA, ELGPointB, cortando, 'E', ' ');
				ELGRgLinea.setLetra(letraCons);
				
				Elemento ELRgLinea = addElementos(diagActual, ERPointA, ERPointB, cortando - 1, 'I', letraLinea);
				if (elemLinea != null)
					if (ELRgLinea.getTipoLinea() == 'R')
						elemLinea.incluirRamificacion(ELRgLinea);
				ELRgLinea.incluirElemento(ELGRg);
				ELRgLinea.incluirElemento(ELGRgLinea);
				
				elemActual.incluirElemento(PCERLelConDiag);
				PCERLelConDiag.incluirElemento(ELRgLinea);
				PCERLelConDiag.incluirElemento(PCELelLinea);
				PCELelLinea.incluirElemento(PCELelLinea2);
				
			}
			
			punto = new Coordenada();
			punto.setPointA(PCERLelDiagColundPointA.x - SEPARACION, PCERLelDiagColundPointA.y - SEPARACION);
			punto.setPointB(PCERLelDiagColundPointB.x + 2 * SEPARACION, PCERLelDiagColundPointB.y + 2 * SEPARACION);
			
		}
		
		return punto;
		
	}
	
	/** Añade la linea y los cortes de antecedente y consecuente de una implicación
	 * y devuelve la coordenada que ocupa el conjunto. */
	private Coordenada implicacionIguales(Coordenada gElemento1, Coordenada gElemento2, char letra, Elemento elemActual) {
		
		// For 'E' the line stays at elemActual's depth beside the outer cut. For 'T' it goes one
		// level deeper, inside the outer cut. The inner cut takes exactly gElemento2's rectangle.
		// Any other letra returns null and leaves the fields untouched.
		Coordenada punto = null;
		
		Point PCSelPointA = gElemento1.getPointA();
		Point PCSelPointB = gElemento1.getPointB();
		
		Point ELGSelPointA = gElemento2.getPointA();
		Point ELGSelPointB = gElemento2.getPointB();
		
		if (letra == 'E') {
			
			// The line runs at x + 13 from the vertical middle of gElemento1 down to that of
			// gElemento2.
			Point PCERGRgPointA = new Point(PCSelPointA.x + SEPARACION, PCSelPointA.y + (PCSelPointB.y / 2));
			Point ERGPCPointB = new Point(PCERGRgPointA.x, ELGSelPointA.y + (ELGSelPointB.y / 2));
			
			Point ELGRgPointA = new Point(ELGSelPointA.x, ELGSelPointA.y);
			Point ELGRgPointB = new Point(ELGSelPointB.x, ELGSelPointB.y);
			
			Point PCELConELGPointA = new Point(PCERGRgPointA.x - ANCHO_LINEA_ARCO + 5, PCSelPointA.y - SEPARACION);
			Point PCELConELGPointB = new Point(PCSelPointB.x + (ANCHO_LINEA_ARCO / 2) + SEPARACION, ELGSelPointB.y + PCSelPointB.y
					+ 4 * SEPARACION + (SEPARACION / 2));
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				Elemento ELRgPCVacia = addElementos(diagActual, PCERGRgPointA, ERGPCPointB, cortando, 'I', 'L');
				// elemLinea, elemAntecedente and elemConsecuente are reassigned only when
				// elemActual is not null. Otherwise they keep the values from an earlier call.
				elemLinea = ELRgPCVacia; //elemento de tipo ElementoLinea -> usado para incluirRamificacion
				cortando++;
				Elemento PCELelConELG = addElementos(diagActual, PCELConELGPointA, PCELConELGPointB, cortando, 'C', ' ');
				cortando++;
				Elemento PCConELGRg = addElementos(diagActual, ELGRgPointA, ELGRgPointB, cortando, 'C', ' ');
				
				elemActual.incluirElemento(ELRgPCVacia);
				elemActual.incluirElemento(PCELelConELG);
				PCELelConELG.incluirElemento(PCConELGRg);
				// elementos de tipo Elemento
				elemAntecedente = PCELelConELG;
				elemConsecuente = PCConELGRg;
			}
			
			punto = new Coordenada();
			punto.setPointA(PCELConELGPointA.x - 3 * SEPARACION, PCELConELGPointA.y - SEPARACION);
			punto.setPointB(PCELConELGPointB.x + 4 * SEPARACION, PCELConELGPointB.y + 2 * SEPARACION);
		} else if (letra == 'T') {
			
			// 'T' moves the line to x + 26 and widens the outer cut by 2 * ANCHO_LINEA_ARCO on the
			// left so it encloses the line.
			Point PCERGRgPointA = new Point(PCSelPointA.x + 2 * SEPARACION, PCSelPointA.y + (PCSelPointB.y / 2));
			Point ERGPCPointB = new Point(PCERGRgPointA.x, ELGSelPointA.y + (ELGSelPointB.y / 2));
			
			Point ELGRgPointA = new Point(ELGSelPointA.x, ELGSelPointA.y);
			Point ELGRgPointB = new Point(ELGSelPointB.x, ELGSelPointB.y);
			
			Point PCELelConELGPointA = new Point(PCERGRgPointA.x - 2 * ANCHO_LINEA_ARCO, PCSelPointA.y - SEPARACION);
			Point PCELelConELGPointB = new Point(PCSelPointB.x + ANCHO_LINEA_ARCO + 3 * SEPARACION, ELGSelPointB.y + PCSelPointB.y
					+ 5 * SEPARACION);
			
			if (elemActual != null) {
				int cortando = elemActual.getCortes();
				cortando++;
				Elemento PCELelConELG = addElementos(diagActual, PCELelConELGPointA, PCELelConELGPointB, cortando, 'C', ' ');
				Elemento ELRgPCVacia = addElementos(diagActual, PCERGRgPointA, ERGPCPointB, cortando, 'I', 'L');
				elemLinea = ELRgPCVacia; //elemento de tipo ElementoLinea
				cortando++;
				Elemento PCConELGRg = addElementos(diagActual, ELGRgPointA, ELGRgPointB, cortando, 'C', ' ');
				
				elemActual.incluirElemento(PCELelConELG);
				PCELelConELG.incluirElemento(ELRgPCVacia);
				PCELelConELG.incluirElemento(PCConELGRg); 
				elemAntecedente = PCELelConELG; //elemento de tipo Elemento
				elemConsecuente = PCConELGRg;
			}
			
			punto = new Coordenada();
			punto.setPointA(PCELelConELGPointA.x - SEPARACION, PCELelConELGPointA.y - SEPARACION);
			punto.setPointB(PCELelConELGPointB.x + 2 * SEPARACION, PCELelConELGPointB.y + 2 * SEPARACION);
		}
		
		return punto;
	}
	
	/** Ordena la lista de elementos. **/
	private ArrayList cambiaListaElem(ArrayList entrada) {
		// Sorts in place. salida is the same list object as entrada, so the caller's list is
		// reordered and also returned.
		ArrayList salida = entrada;
		Elemento actual = null;
		Elemento ant = null;
		
		// Adjacent swaps move kinds forward in the order ElementoHoja, ElementoCorte,
		// ElementoLinea, ElementoLetra. Any other pair of kinds is never swapped, so those keep
		// their relative order.
		for (int k1 = 0; k1 < salida.size(); k1++) {
			for (int k2 = salida.size() - 1; k2 > k1; k2--) {
				actual = (Elemento) salida.get(k2);
				ant = (Elemento) salida.get(k2 - 1);
				
				if (ant instanceof ElementoCorte && actual instanceof ElementoHoja) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				} else if (ant instanceof ElementoLinea && actual instanceof ElementoHoja) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				} else if (ant instanceof ElementoLinea && actual instanceof ElementoCorte) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				} else if (ant instanceof ElementoLetra && actual instanceof ElementoHoja) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				} else if (ant instanceof ElementoLetra && actual instanceof ElementoCorte) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				} else if (ant instanceof ElementoLetra && actual instanceof ElementoLinea) {
					salida.set(k2, ant);
					salida.set(k2 - 1, actual);
				}
			}
		}
		
		// Only two neighbouring cuts are compared, ordered by x of getCoordenadaA and then by y.
		// Equal positions keep their order, and non-cut elements never move in this pass, so the
		// grouping from the first pass is kept.
		for (int k1 = 0; k1 < salida.size(); k1++) {
			for (int k2 = salida.size() - 1; k2 > k1; k2--) {
				actual = (Elemento) salida.get(k2);
				ant = (Elemento) salida.get(k2 - 1);
				
				if (actual instanceof ElementoCorte) {
					if (ant instanceof ElementoCorte) {
						if (actual.getGrafico().getCoordenadaA().x < ant.getGrafico().getCoordenadaA().x) {
							salida.set(k2, ant);
							salida.set(k2 - 1, actual);
						} else if (actual.getGrafico().getCoordenadaA().x == ant.getGrafico().getCoordenadaA().x) {
							if (actual.getGrafico().getCoordenadaA().y < ant.getGrafico().getCoordenadaA().y) {
								salida.set(k2, ant);
								salida.set(k2 - 1, actual);
							}
						}
					}
				}
			}
		}
		
		return salida;
	}
	
	/** Repinta los elementos del diagrama sin selección **/
	private void repintarSinSeleccion(Diagrama diagrama) {
		ArrayList copia = diagrama.getElementos();
		
		for (int k = 0; k < copia.size(); k++) {
			((Elemento) copia.get(k)).getGrafico().setElementoDeseleccionado();
		}
		
		diagrama.getVista().dibujar();
	}
	
	/** Lanza un JOptionPane para informar de un error en la aplicación de una regla */
	private void errorRegla(String desc, String error, Diagrama diagrama){
		
		// desc is the dialog text and error its title. The action is then reset to 0 and the view
		// shown again.
		JOptionPane.showMessageDialog(mMainFrame, desc, error, JOptionPane.WARNING_MESSAGE);
		diagrama.setAccion(0);
		diagrama.getVista().setVisible(true);
		
	}
	
	private void regla11(Diagrama diagrama) {
		Elemento selPrev = diagrama.getVista()
				.getElemSeleccionado();
		
		if (selPrev instanceof ElementoHoja){
			errorRegla("No se puede aplicar esta regla sobre la Hoja de Aserción",
					"Error en la aplicación de RT11", diagrama);
		}
		else {
			// The check is on the area containing the selection, not on the selection itself. Odd
			// areas are refused.
			Elemento padre = getArea(selPrev, diagrama);
			
			if (padre.getArea() == IMPAR) {
				errorRegla("El gráfico que seleccione debe estar en área par_envuelta",
						"Error en la aplicación de RT11", diagrama);
			} else {
				aplicarRegla11(diagrama);
			}
		}
	}
	
	private void regla12(Diagrama diagrama) {
		/*
		 * Por defecto, una linea sobre una HA o corte/área PAR debe ser colgada sobre esa misma HA o local. 
		 * La linea para ser conectada con otras, debe hacerlo desde una hoja o corte 'next-outer',
		 * es decir, el corte debe contenerla en la misma jerarquía.
		 * Lo mismo dice del área que la recibe,  puede ser una hoja o corte 'next-outer'.
		 */
		
		char TIPO = ' ';

		Elemento selPrevio = diagrama.getVista()
				.getElemSeleccionado();
		Elemento selPosterior = diagrama.getVista()
				.getElemSelPosterior();
		
		// With one selection, a line is added in that area, which must be even and be the sheet or
		// a cut. With two, the first must be a cut or an 'L' line, and the second an even sheet or
		// cut that compruebaAreaI accepts.
		if (selPosterior == null) {
			if (selPrevio.getArea() == PAR) {
				
				if (selPrevio instanceof ElementoHoja || selPrevio instanceof ElementoCorte) TIPO = 'L'; // conectada a HA o corte
				
				if (TIPO != ' ') aplicarRegla12(diagrama, TIPO);
				else errorRegla("Debe seleccionar un área dónde insertar la linea.",
						"Error en la aplicación de RT12", diagrama);
				
			} else errorRegla("El área que seleccione debe ser par_envuelta",
					"Error en la aplicación de RT12", diagrama);
			
		} else {
			
			if (selPrevio instanceof ElementoCorte 
				|| (selPrevio instanceof ElementoLinea && selPrevio.getTipoLinea() == 'L')){
				
				if (selPosterior.getArea() == PAR ){
					
					if (selPosterior instanceof ElementoCorte || selPosterior instanceof ElementoHoja){
						
						if (compruebaAreaI(selPrevio, selPosterior, diagrama)){
							TIPO = 'I'; //ramificar para ser iterada
						} 
						
						if (TIPO != ' ') aplicarRegla12(diagrama, TIPO);
						else errorRegla("Las áreas deben ser iguales ó 'next-outer'.",
								"Error en la aplicación de RT12", diagrama);
						
					}else errorRegla("Debe seleccionar un área para 'iterar'.",
							"Error en la aplicación de RT12", diagrama);

				}else errorRegla("El área que seleccione debe ser par_envuelta",
						"Error en la aplicación de RT12", diagrama);
				
			} else errorRegla("Debe seleccionar un elemento a 'iterar'.",
					"Error en la aplicación de RT12", diagrama);
		}
	}

	public void realizarAccion() {
		int accionActual;
		// Always acts on the last diagram in the list. An empty list makes get(-1) throw
		// IndexOutOfBoundsException.
		Diagrama diag = (Diagrama) mListaDiagramas.get(mListaDiagramas.size() - 1);

		// Clears every element's selected look and redraws before the rule runs.
		repintarSinSeleccion(diag);
		accionActual = diag.getAccion();

		// Action codes without a case do nothing.
		switch (accionActual) {
		case 3:
			regla3(diag);
			break;
		case 4:
			regla4(diag);
			break;
		case 5:
			regla5(diag);
			break;
		case 6:
			regla6(diag);
			break;
		case 7:
			regla7(diag);
			break;
		case 8:
			regla8(diag);
			break;
		case 11:
			regla11(diag);
			break;
		case 12:
			regla12(diag);
			break;
		case 21:
			regla21(diag);
			break;
		case 22:
			regla22(diag);
			break;
		}
	}

}
