import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import javax.swing.JOptionPane;

public class Ejercicio implements Serializable {
	/**
	 * Transient fields are not written on serialization and come back null. Static fields are
	 * never serialized either, so only mListaDiagramas survives a save and load.
	 */
	private transient Diagrama  	diagActual;
	private transient Elemento 		elemActivoC, elemActivoC2, elemLinea;
	private static int ANCHO_LETRA = 15, ALTO_LETRA = 15;
	private static int ANCHO_LINEA_HORIZONTAL = 30, ANCHO_LINEA_ARCO = 30, ALTO_LINEA_ARCO = 40;
	private static int SEPARACION = 13;
	private transient MainFrame 		mMainFrame;				//Marco principal
	private transient PeirceApp		mPeirceApp;
	private ArrayList             mListaDiagramas;

	/**
	 * Joins two boxes into one. Each box has its top-left corner in pointA and its width and
	 * height in pointB. The result adds 3*SEPARACION above the higher top and 2*SEPARACION below
	 * the lower bottom.
	 */
	private Coordenada getCoordenadaUnion(Coordenada argC1, Coordenada argC2){
        Coordenada    result = new Coordenada();
        Point       p1 = new Point(), p2 = new Point();

        p1.x = argC1.getPointA().x;
        if (argC1.getPointA().y <= argC2.getPointA().y)
            p1.y = argC1.getPointA().y - 3 * SEPARACION;
        else
            p1.y = argC2.getPointA().y - 3 * SEPARACION;
        // The width is C2's right edge minus C1's left edge, because C1.B.x cancels out. For
        // example, C1 at x=10 with width 50 and C2 at x=80 with width 40 give 110. p1.x takes C1's
        // left edge, so C1 must be the leftmost box.
        p2.x = argC1.getPointB().x + argC2.getPointB().x + (argC2.getPointA().x-argC1.getPointA().x)-argC1.getPointB().x;
        result.setPointA(p1.x,p1.y);
        if (argC1.getPointB().y+argC1.getPointA().y >= argC2.getPointB().y+argC2.getPointA().y)
            p2.y = argC1.getPointB().y+argC1.getPointA().y;
        else
            p2.y = argC2.getPointB().y+argC2.getPointA().y;
        // The height is the lowest bottom minus the highest top, plus 5*SEPARACION. The top was
        // already raised by 3*SEPARACION (39 px), so 2*SEPARACION (26 px) is left as the bottom
        // margin.
        if (argC1.getPointA().y <= argC2.getPointA().y)
            p2.y = p2.y - argC1.getPointA().y + SEPARACION*5;
        else
            p2.y = p2.y - argC2.getPointA().y + SEPARACION*5;
        result.setPointB(p2.x,p2.y);
        return result;
    }

	private void error(){
		JOptionPane.showMessageDialog(mMainFrame, "Ha ocurrido un error durante la generaci\u00f3n del diagrama", "Error al generar diagrama", JOptionPane.WARNING_MESSAGE);

		//asigno el error a la peirceapp si s\u00f3lo hay un diagrama que mostrar
		if(mListaDiagramas.size()==1)
			mPeirceApp.setError(true);
	}

	/**
	 * Wraps the box argC in a cut one level deeper than argElemento and makes that cut
	 * elemActivoC. With a null argElemento nothing is created and only the enlarged box is
	 * returned. For example, (100,50) with size 40x30 gives (87,37) with size 66x56.
	 */
	private Coordenada negacion(Coordenada argC, Elemento argElemento){
		Point			p = argC.getPointA(),
					p2 = argC.getPointB();
		Coordenada  result;
		int   num;
		if (argElemento != null){
			num = argElemento.getCortes();
			num++;
			Elemento e = addElementos(diagActual, p, p2, num, 'C', ' ');
			argElemento.incluirElemento(e);
			elemActivoC = e;
		}
		result = new Coordenada();
		result.setPointA(p.x - SEPARACION, p.y - SEPARACION);
		result.setPointB(p2.x + 2 * SEPARACION, p2.y + 2 * SEPARACION);
		return result;
	}

	/**
	 * Same as negacion, but with half the margin, and the new cut is stored in elemActivoC2.
	 */
	private Coordenada negacion2(Coordenada argC, Elemento argElemento){
		Point			p = argC.getPointA(),
					p2 = argC.getPointB();
		Coordenada  result;
		int   num;
		if (argElemento != null){
			num = argElemento.getCortes();
			num++;
			Elemento e = addElementos(diagActual, p, p2, num, 'C', ' ');
			argElemento.incluirElemento(e);
			elemActivoC2 = e;
		}
		result = new Coordenada();
		// SEPARACION/2 is integer division and gives 6. The box moves 6 px left and up but grows
		// 13 px in width and height, which leaves 7 px on the right and bottom.
		result.setPointA(p.x - SEPARACION/2, p.y - SEPARACION/2);
		result.setPointB(p2.x + SEPARACION, p2.y + SEPARACION);
		return result;
	}

	private Coordenada letra(Point argPunto, char argLetra, Elemento argElemento){
		Point			p = new Point(argPunto.x, argPunto.y),
					p2 = new Point(ANCHO_LETRA, ALTO_LETRA);
		Coordenada 	result;
		int			num;
		if (argElemento != null){
			num = argElemento.getCortes();
			// The letter keeps the current cut depth and hangs from elemLinea, not from
			// argElemento. When elemLinea is null the letter is created but given no parent.
			Elemento e = addElementos(diagActual, p, p2, num, 'E', ' ');
			e.setLetra(argLetra);
			if(elemLinea!=null)
				elemLinea.incluirElemento(e);
		}
		result = new Coordenada();
		result.setPointA(p.x - SEPARACION/2, p.y - SEPARACION/2);
		result.setPointB(p2.x + SEPARACION, p2.y + SEPARACION);
		return result;
	}

	/**
	 * Only argTipo 'E' and 'T' are handled; any other value returns null.
	 */
	private Coordenada igual(Coordenada argC, char argTipo, Elemento argElemento){
		Coordenada 	result = null;
		Point			p1 = argC.getPointA(),
					p2 = argC.getPointB(),
					p3 = new Point(),
					p4 = new Point(),
					p5 = new Point(),
					p6 = new Point(),
					p7 = new Point(),
					p8 = new Point();
		int		num;
		if (argTipo == 'E'){
			// Centers a horizontal line of width ANCHO_LINEA_HORIZONTAL in argC. For example, box
			// (100,50) with size 60x40 gives a line from (115,70) to (145,70). Line ends are
			// absolute points, unlike the sizes passed for cuts and letters.
			p3.x = p1.x + p2.x / 2 - ANCHO_LINEA_HORIZONTAL / 2;
			p3.y = p1.y + p2.y / 2;
			p4.x = p3.x + ANCHO_LINEA_HORIZONTAL;
			p4.y = p3.y;
			if (argElemento != null){
				num = argElemento.getCortes();
				argElemento.incluirElemento(addElementos(diagActual, p3, p4, num,'I','L'));
			}
			result = new Coordenada();
			result.setPointA(p3.x - SEPARACION, p3.y - SEPARACION);
			result.setPointB(p4.x - p3.x + 2 * SEPARACION, p4.y - p3.y + 2 * SEPARACION);
		}
		else if (argTipo == 'T'){
			p3.x = p1.x + p2.x / 2 - ANCHO_LINEA_HORIZONTAL / 2;
			p3.y = p1.y + p2.y / 2;
			p4.x = p3.x + ANCHO_LINEA_HORIZONTAL;
			p4.y = p3.y;
			p5.x = p4.x - SEPARACION;
			p5.y = p4.y - SEPARACION;
			p6.x = 2 * SEPARACION;
			p6.y = 2 * SEPARACION;
			p7.x = p3.x - SEPARACION;
			p7.y = p3.y - 2 * SEPARACION;
			p8.x = 3 * SEPARACION + (p4.x - p3.x);
			p8.y = 4 * SEPARACION;
			if (argElemento != null){
				num = argElemento.getCortes();
				// The line shares the depth of the outer cut. The small cut at its right end sits
				// one level deeper, and both hang from the outer cut.
				num++;
				Elemento   	ee = addElementos(diagActual, p7, p8, num, 'C', ' ');
				Elemento  	e = addElementos(diagActual, p3, p4, num,'I','L');
				num++;
				Elemento   	p = addElementos(diagActual, p5, p6, num, 'C', ' ');
				argElemento.incluirElemento(ee);
				ee.incluirElemento(e);
				ee.incluirElemento(p);
			}
			result = new Coordenada();
			result.setPointA(p7.x - SEPARACION, p7.y - SEPARACION);
			result.setPointB(p8.x + 2 * SEPARACION, p8.y + 2 * SEPARACION);
		}
		return result;
	}

	private Coordenada letraLinea(Coordenada argC, char argLetra, char argTipo, Elemento argElemento){
		Coordenada 	result = null;
		Point			p1 = argC.getPointA(),
					p2 = argC.getPointB(),
					p3,
					p4,
					p5,
					p6,
					p7,
					p8,
					p9,
					p10;
		int		num;
		if (argTipo == 'E'){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			// The letter sits 16 px right of the box center. The line ends 6 px before the
			// letter's left edge, 7 px below its top. The letter is nested inside the line.
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_HORIZONTAL + ANCHO_LETRA - SEPARACION) / 2;
			p3.y = p1.y + p2.y / 2;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p5.x = p4.x / 2 + p3.x - SEPARACION-ANCHO_LINEA_HORIZONTAL;
			p5.y = p4.y / 2 + p3.y;
			p6 = new Point(p5.x + ANCHO_LINEA_HORIZONTAL, p5.y);
			if (argElemento != null){
				num = argElemento.getCortes();
				Elemento   	p = addElementos(diagActual, p3, p4, num, 'E', ' ');
				p.setLetra(argLetra);
				Elemento  	e = addElementos(diagActual, p5, p6, num,'I','L');
				e.incluirElemento(p);
				argElemento.incluirElemento(e);
			}
			result = new Coordenada();
			result.setPointA(p5.x - SEPARACION, p3.y - SEPARACION);
			result.setPointB(p6.x - p5.x + SEPARACION + p4.x + 2 * SEPARACION, p4.y + 2 * SEPARACION);
		}
		else if (argTipo == 'T'){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			p7 = new Point();
			p6 = new Point();
			p8 = new Point();
			p9 = new Point();
			p10 = new Point();
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_HORIZONTAL + ANCHO_LETRA - SEPARACION) / 2;
			p3.y = p1.y + p2.y / 2;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p5.x = p4.x / 2 + p3.x - SEPARACION-ANCHO_LINEA_HORIZONTAL;
			p5.y = p4.y / 2 + p3.y;
			p6 = new Point(p5.x + ANCHO_LINEA_HORIZONTAL, p5.y);
			p8.x = p6.x - SEPARACION;
			p8.y = p6.y - SEPARACION;
			p9.x = 2 * SEPARACION + p4.x;
			p9.y = 2 * SEPARACION;
			p7.x = p5.x - SEPARACION;
			p7.y = p5.y - 2 * SEPARACION;
			p10.x = 4 * SEPARACION + (p6.x - p5.x);
			p10.y = 4 * SEPARACION;
			if (argElemento != null){
				num = argElemento.getCortes();
				num++;
				Elemento   	ee = addElementos(diagActual, p7, p10, num, 'C', ' ');
				num++;
				Elemento   	pp = addElementos(diagActual, p8, p9, num, 'C', ' ');
				Elemento   	p = addElementos(diagActual, p3, p4, num, 'E', ' ');
				p.setLetra(argLetra);
				// The inner cut and the letter sit at depth+2. The line gets num-1 so it stays at
				// the outer cut's depth+1.
				Elemento  	e = addElementos(diagActual, p5, p6, num-1,'I','L');
				e.incluirElemento(p);
				argElemento.incluirElemento(ee);
				ee.incluirElemento(e);
				ee.incluirElemento(pp);
			}
			result = new Coordenada();
			result.setPointA(p7.x - SEPARACION, p7.y - SEPARACION);
			result.setPointB(p10.x + 2 * SEPARACION, p10.y + 2 * SEPARACION);
		}
		return result;
	}

	/**
	 * Stacks argLetra1 above argLetra2, ALTO_LINEA_ARCO apart, and joins them with a vertical line
	 * of type argTipoLineaHerencia. argTipo 'T' wraps everything in a cut. argLetra2Precede puts
	 * argLetra2 inside its own cut one level deeper. Any other combination returns null.
	 */
	private Coordenada conjuncionIguales(Coordenada argC, char argLetra1, char argLetra2, char argTipo, boolean argLetra2Precede, char argTipoLineaHerencia, Elemento argElemento){
		Coordenada 	result = null;
		Point			p1 = argC.getPointA(),
					p2 = argC.getPointB(),
					p3,
					p4,
					p5,
					p6,
					p7,
					p8,
					p9,
					p10,
					p11,
					p12,
					p13,
					p14;
		int		num;
		if ((argTipo == 'E') && (!argLetra2Precede)){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			p7 = new Point();
			p6 = new Point();
			p8 = new Point();
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA;
			// The upper letter starts at one third of the box height, which leaves room for the
			// lower letter ALTO_LINEA_ARCO further down.
			p3.y = p1.y + p2.y / 3;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p6.x = p3.x;
			p6.y = p3.y + this.ALTO_LINEA_ARCO;
			p5.x = ANCHO_LETRA;
			p5.y = ALTO_LETRA;
			p8.x = p4.x / 2 + p3.x - SEPARACION;
			p8.y = p4.y / 2 + p3.y;
			p7.x = p8.x;
			p7.y = p5.y / 2 + p6.y;
			if (argElemento != null){
				num = argElemento.getCortes();
				Elemento  	e = addElementos(diagActual, p3, p4, num,  'E', ' ');
				e.setLetra(argLetra1);
				Elemento  	l = addElementos(diagActual, p6, p5, num, 'E', ' ');
				l.setLetra(argLetra2);
				Elemento  	ee = addElementos(diagActual, p8, p7, num, 'I',argTipoLineaHerencia);
				// Only a line of type 'R' is registered as a branch of elemLinea. Both letters are
				// still nested in the line.
				if(elemLinea!=null && ee.getTipoLinea()=='R')
					elemLinea.incluirRamificacion(ee);
				ee.incluirElemento(e);
				ee.incluirElemento(l);
				argElemento.incluirElemento(ee);
			}
			result = new Coordenada();
			result.setPointA(p8.x - this.ANCHO_LINEA_ARCO - SEPARACION, p8.y - SEPARACION - SEPARACION/2);
			result.setPointB(this.ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA + 2 * SEPARACION, this.ALTO_LETRA/2 + this.ALTO_LINEA_ARCO + 2 * SEPARACION);
		}
		else if ((argTipo == 'T') && (!argLetra2Precede)){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			p6 = new Point();
			p7 = new Point();
			p8 = new Point();
			p9 = new Point();
			p10 = new Point();
			p11 = new Point();
			p12 = new Point();
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA;
			p3.y = p1.y + p2.y / 3;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p6.x = p3.x;
			p6.y = p3.y + this.ALTO_LINEA_ARCO;
			p5.x = ANCHO_LETRA;
			p5.y = ALTO_LETRA;
			p10.x = p4.x / 2 + p3.x - SEPARACION;
			p10.y = p4.y / 2 + p3.y;
			p7.x = p10.x;
			p7.y = p5.y / 2 + p6.y;
			p8.x = p10.x - SEPARACION;
			p8.y = p10.y - SEPARACION;
			p11.x = 2 * SEPARACION + ANCHO_LETRA;
			p11.y = 2 * SEPARACION + this.ALTO_LINEA_ARCO;
			p9.x = p10.x - SEPARACION - this.ANCHO_LINEA_ARCO;
			p9.y = p10.y - 2 * SEPARACION;
			p12.x = 4 * SEPARACION + ANCHO_LETRA + this.ANCHO_LINEA_ARCO;
			p12.y = 4 * SEPARACION + this.ALTO_LINEA_ARCO;
			if (argElemento != null){
				num = argElemento.getCortes();
				num++;
				Elemento   	ee = addElementos(diagActual, p9, p12, num, 'C', ' ');
				num++;
				Elemento    pp = addElementos(diagActual, p8, p11, num, 'C', ' ');
				Elemento  	e = addElementos(diagActual, p3, p4, num,  'E', ' ');
				e.setLetra(argLetra1);
				Elemento  	l = addElementos(diagActual, p6, p5, num, 'E', ' ');
				l.setLetra(argLetra2);
				Elemento  	ef = addElementos(diagActual, p10, p7, num-1, 'I',argTipoLineaHerencia);
				if(elemLinea!=null && ef.getTipoLinea()=='R')
					elemLinea.incluirRamificacion(ef);
				ef.incluirElemento(e);
				ef.incluirElemento(l);
				argElemento.incluirElemento(ee);
				ee.incluirElemento(ef);
				ee.incluirElemento(pp);
			}
			result = new Coordenada();
			result.setPointA(p9.x - SEPARACION, p9.y - SEPARACION);
			result.setPointB(p12.x + 2 * SEPARACION, p12.y + 2 * SEPARACION);
		}
		else if ((argTipo == 'E') && (argLetra2Precede)){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			p7 = new Point();
			p6 = new Point();
			p8 = new Point();
			p9 = new Point();
			p10 = new Point();
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA;
			p3.y = p1.y + p2.y / 3;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p6.x = p3.x;
			p6.y = p3.y + this.ALTO_LINEA_ARCO;
			p5.x = ANCHO_LETRA;
			p5.y = ALTO_LETRA;
			p8.x = p6.x - SEPARACION;
			p8.y = p6.y - SEPARACION/2;
			p9.x = p5.x + 2 * SEPARACION;
			p9.y = p5.y + SEPARACION;
			p10.x = p4.x / 2 + p3.x - SEPARACION;
			p10.y = p4.y / 2 + p3.y;
			p7.x = p10.x;
			p7.y = p5.y / 2 + p6.y;
			if (argElemento != null){
				num = argElemento.getCortes();
				Elemento   	ee = addElementos(diagActual, p3, p4, num, 'E', ' ');
				ee.setLetra(argLetra1);
				Elemento   	pp = addElementos(diagActual, p8, p9, num + 1, 'C', ' ');
				Elemento  	e = addElementos(diagActual, p6, p5,  num  , 'E', ' ');
				e.setLetra(argLetra2);
				Elemento  	ef = addElementos(diagActual, p10, p7, num, 'I',argTipoLineaHerencia);
				if(elemLinea!=null && ef.getTipoLinea()=='R')
					elemLinea.incluirRamificacion(ef);
				ef.incluirElemento(ee);
				ef.incluirElemento(e);
				argElemento.incluirElemento(ef);
				// In this branch the cut around argLetra2 hangs from argElemento, not from the
				// line that holds the letter.
				argElemento.incluirElemento(pp);
			}
			result = new Coordenada();
			result.setPointA(p10.x - this.ANCHO_LINEA_ARCO - SEPARACION, p10.y - SEPARACION - SEPARACION);
			result.setPointB(this.ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA + 3 * SEPARACION, this.ALTO_LETRA/2 + this.ALTO_LINEA_ARCO + 3 * SEPARACION);
		}
		else if ((argTipo == 'T') && (argLetra2Precede)){
			p3 = new Point();
			p4 = new Point();
			p5 = new Point();
			p6 = new Point();
			p7 = new Point();
			p8 = new Point();
			p9 = new Point();
			p10 = new Point();
			p11 = new Point();
			p12 = new Point();
			p13 = new Point();
			p14 = new Point();
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA;
			p3.y = p1.y + p2.y / 3;
			p4.x = ANCHO_LETRA;
			p4.y = ALTO_LETRA;
			p6.x = p3.x;
			p6.y = p3.y + this.ALTO_LINEA_ARCO;
			p5.x = ANCHO_LETRA;
			p5.y = ALTO_LETRA;
			p8.x = p6.x - SEPARACION/2;
			p8.y = p6.y - SEPARACION/2;
			p9.x = p5.x + SEPARACION/2;
			p9.y = p5.y + SEPARACION/2;
			p10.x = p4.x / 2 + p3.x - SEPARACION/2;
			p10.y = p4.y / 2 + p3.y;
			p11.x = p10.x;
			p11.y = p5.y / 2 + p6.y;
			p7.x = p10.x - SEPARACION;
			p7.y = p10.y - SEPARACION;
			p12.x = 2 * SEPARACION + ANCHO_LETRA;
			p12.y = 2 * SEPARACION + this.ALTO_LINEA_ARCO;
			p13.x = p10.x - SEPARACION - this.ANCHO_LINEA_ARCO;
			p13.y = p10.y - 2 * SEPARACION;
			p14.x = 4 * SEPARACION + ANCHO_LETRA + this.ANCHO_LINEA_ARCO;
			p14.y = 4 * SEPARACION + this.ALTO_LINEA_ARCO;
			if (argElemento != null){
				num = argElemento.getCortes();
				num++;
				Elemento   	ee = addElementos(diagActual, p13, p14, num, 'C', ' ');
				num++;
				Elemento    pp = addElementos(diagActual, p7, p12, num, 'C', ' ');
				Elemento   	el = addElementos(diagActual, p3, p4, num, 'E', ' ');
				el.setLetra(argLetra1);
				// The cut around argLetra2 is one level below the inner cut pp and is nested in
				// it. The line again takes num-1.
				Elemento   	l = addElementos(diagActual, p8, p9, num+1, 'C', ' ');
				Elemento  	e = addElementos(diagActual, p6, p5, num,  'E', ' ');
				e.setLetra(argLetra2);
				Elemento  	ef = addElementos(diagActual, p10, p11, num-1, 'I',argTipoLineaHerencia);
				if(elemLinea!=null && ef.getTipoLinea()=='R')
					elemLinea.incluirRamificacion(ef);
				ef.incluirElemento(el);
				ef.incluirElemento(e);
				argElemento.incluirElemento(ee);
				ee.incluirElemento(ef);
				ee.incluirElemento(pp);
				pp.incluirElemento(l);
			}
			result = new Coordenada();
			result.setPointA(p13.x - SEPARACION, p13.y - SEPARACION);
			result.setPointB(p14.x + 2 * SEPARACION, p14.y + 2 * SEPARACION);
		}
		return result;
	}

}
