import java.io.Serializable;
import java.util.ArrayList;

public class Ejercicio implements Serializable {

	private static int PAR = 0;
	private static int IMPAR = 1;
    private static int ANCHO_LETRA = 15;
    private static int ALTO_LETRA = 15;
    private static int ANCHO_LINEA_HORIZONTAL = 30;
    private static int ALTO_LINEA_VERTICAL = 15;
    private static int ANCHO_LINEA_ARCO = 30;
    private static int ALTO_LINEA_ARCO = 40;
    private static int SEPARACION = 13;

    private ArrayList mListaDiagramas;

    /**
     * Returns true only when both lines hold 0, 1 or 2 letters with the same characters and have
     * the same number of branches, each matching its counterpart. A null list counts as empty. Any
     * other letter count leaves letras false, so the result is false.
     */
    private boolean igualesLineas(Elemento elemento, Elemento elemento2){ //Si las dos líneas tienen las mismas letras y ramificaciones devuelve cierto
        boolean letras = false;
        boolean ramas = false;
        int i = 0;int j=0;int m=0;int n=0;
        if(elemento.getLetras()!=null){
            i=elemento.getLetras().size();
        }
        if(elemento2.getLetras()!=null){
            j=elemento2.getLetras().size();
        }
        if(i != j){
            return false;
        }
        else{
            if(i == 0 && j == 0){
                letras = true;
            }
            else if(i == 1 && j == 1){
                if(((Elemento)elemento.getLetras().get(0)).getLetra() != ((Elemento)elemento2.getLetras().get(0)).getLetra()){
                    return false;
                }
                else{
                    letras = true;
                }
            }
            else if(i == 2 && j == 2){
                char u1 = ((Elemento)elemento.getLetras().get(0)).getLetra();
                char u2 = ((Elemento)elemento.getLetras().get(1)).getLetra();
                char v1 = ((Elemento)elemento2.getLetras().get(0)).getLetra();
                char v2 = ((Elemento)elemento2.getLetras().get(1)).getLetra();

                // Two letters match in either order, so (a,b) equals (b,a).
                if(u1 != v1 || u2 != v2){
                    if(u1 != v2 || u2 != v1){
                        return false;
                    }
                    else{
                        letras = true;
                    }
                }
                else{
                    letras = true;
                }
            }
        }
        if(letras)
        {
            if(elemento.getRamificaciones()!=null){
                m=elemento.getRamificaciones().size();
            }
            if(elemento2.getRamificaciones()!=null){
                n=elemento2.getRamificaciones().size();
            }
            if(m != n){
                return false;
            }
            else{
                if(m == 0){
                    ramas = true;
                }
                else if(m > 0){
                    // Branches are paired by position, not searched, so the same branches listed
                    // in a different order compare unequal.
                    for(int h = 0;h<elemento.getRamificaciones().size();h++){
                        Elemento ee = (Elemento) elemento.getRamificaciones().get(h);
                        Elemento ee2 = (Elemento) elemento2.getRamificaciones().get(h);
                        // Each branch's letters follow the same rules as the line's own: a null
                        // list is zero letters, and two letters match in either order.
                        int q=0;int r=0;

                        if(ee.getLetras()!=null){
                            q=ee.getLetras().size();
                        }
                        if(ee2.getLetras()!=null){
                            r=ee2.getLetras().size();
                        }

                        if(q != r){
                            return false;
                        }
                        else{
                            if(q == 0 && r == 0){
                                ramas = true;
                            }
                            else if(q == 1 && r == 1){
                                if(((Elemento)ee.getLetras().get(0)).getLetra() != ((Elemento)ee2.getLetras().get(0)).getLetra()){
                                    return false;
                                }
                                else{
                                    ramas = true;
                                }
                            }
                            else if(q == 2 && r == 2){
                                char uu1 = ((Elemento)ee.getLetras().get(0)).getLetra();
                                char uu2 = ((Elemento)ee.getLetras().get(1)).getLetra();
                                char vv1 = ((Elemento)ee2.getLetras().get(0)).getLetra();
                                char vv2 = ((Elemento)ee2.getLetras().get(1)).getLetra();

                                if(uu1 != vv1 || uu2 != vv2){
                                    if(uu1 != vv2 || uu2 != vv1){
                                        return false;
                                    }
                                    else{
                                        ramas = true;
                                    }
                                }
                                else{
                                    ramas = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return (letras && ramas);
    }

    /**
     * For a letter, this first finds the 'L' line that holds it and then the cut or sheet that
     * includes that line.
     */
    private Elemento getArea(Elemento e, Diagrama d){//Devuelve el corte u hoja que incluye al elemento (para una letra, el que incluye su línea). Si es una hoja, devuelve null.
        Elemento area = null;
        Elemento linea = null;
        if(e instanceof ElementoLinea || e instanceof ElementoCorte){
            linea = e;
        }
        else if(e instanceof ElementoLetra){
            int indice = -1;
            for(int i = 0;i<d.getElementos().size();i++){
                Elemento actual = (Elemento) d.getElementos().get(i);
                if(actual instanceof ElementoLinea && actual.getTipoLinea()=='L' && actual.getLetras() != null){
                    // There is no break, so if the letter appears on several lines, the last one
                    // in list order wins.
                    for(int j = 0;j<actual.getLetras().size();j++){
                        if((((Elemento)actual.getLetras().get(j))).equals(e)){
                            indice = j;
                            linea = actual;
                        }
                    }
                }
            }
        }
        else if(e instanceof ElementoHoja){
            return null;
        }
        // The break leaves only the inner loop, so if several cuts or sheets include the line, the
        // last one in list order is returned. Null means none includes it.
        for(int i = 0;i<d.getElementos().size();i++){
            Elemento actual = (Elemento) d.getElementos().get(i);
            if(actual instanceof ElementoCorte || actual instanceof ElementoHoja){
                if(actual.getElementosIncluidos()!=null){
                    for(int j = 0;j<actual.getElementosIncluidos().size();j++){
                        if(((Elemento)actual.getElementosIncluidos().get(j)).equals(linea)){
                            area = actual;
                            break;
                        }
                    }
                }
            }
        }
        return area;
    }

    /**
     * True when sub's enclosing area is sup itself, or when sup is another element included in the
     * same area as sub. Also false when sub has no enclosing area.
     */
    private boolean compruebaAreaI(Elemento sub, Elemento sup, Diagrama d){//Comprueba si sub se puede añadir a sup. Si no se encuentran los elementos el area es incorrecta.
        boolean areaCorrecta = false;
        boolean encontrado = false;
        Elemento area = getArea(sub, d);
        if(area != null){
            if(area.equals(sup)){//Encontrado
                encontrado = true;
                areaCorrecta = true;
            }
        }
        else{//No encontrado
            encontrado = false;
	        areaCorrecta = false;
        }
        if(!encontrado && area != null){
            for(int i = 0;i < area.getElementosIncluidos().size();i++){
                Elemento e = (Elemento)area.getElementosIncluidos().get(i);
                if(!e.equals(sub)){
                    if(e.equals(sup)){
                        encontrado = true;
		                areaCorrecta = true;
                        break;
                    }
                }
            }
        }
        return areaCorrecta;
    }

    /**
     * Looks among sub's siblings for an element that iguales matches, then one level out among the
     * parent area's elements, skipping the area itself. Precondition: sub must lie inside some cut
     * or sheet.
     */
    private boolean compruebaAreaD(Elemento sub, Diagrama d){//Se le pasa la línea y comprueba los incluidos en su área, luego los del área que la envuelve.
        boolean encontrado = false;
        Elemento area = getArea(sub, d);
        for(int i = 0;i < area.getElementosIncluidos().size();i++){
            Elemento e = (Elemento)area.getElementosIncluidos().get(i);
            if(!e.equals(sub)){
                if(iguales(e,sub)){
                    encontrado = true;
                    break;
                }
            }
        }
        if(!encontrado){
            // getArea returns null for a sheet, so when sub's area is the sheet the outward search
            // ends here.
            Elemento area2 = getArea(area, d);
            if(area2 == null){
                    encontrado = false;
            }
            else{
                if(area2.getElementosIncluidos() != null && (area2.getElementosIncluidos() == null || area2.getElementosIncluidos().size() >= 1)){
                    for(int i = 0;i < area2.getElementosIncluidos().size();i++){
                        Elemento e = (Elemento)area2.getElementosIncluidos().get(i);
                        if(!e.equals(area)){
                            if(iguales(e,sub)){
                                encontrado = true;
                                break;
                            }
                        }
                    }
                }
                else{
                    encontrado = false;
                }
            }
        }
        return encontrado;
    }

	/**
	 * This only hides each diagram's view. The diagrams stay in mListaDiagramas.
	 */
	private void cerrarDiagAnteriores() {
        for(int i=0;i<mListaDiagramas.size();i++){
            Diagrama dd = (Diagrama) mListaDiagramas.get(i);
            dd.getVista().setVisible(false);
        }
	}

    /**
     * Even values give PAR (0) and odd values give IMPAR (1). A negative odd i gives -1 for i % 2,
     * which is not 0, so it also maps to IMPAR.
     */
    private int getTipoArea(int i) {
        if(i % 2 == 0){
            return PAR;
        }
        else{
            return IMPAR; 
        }
    }

    /**
     * An arc line is 30+13+15 = 58 wide, plus 30 for each horizontal or arc branch column. With no
     * branches it is 58. With a single arc branch the horizontal column is dropped, giving 88.
     * With two branches of which one is an arc, it is 118.
     */
    private int getAncho(Elemento e){//Devuelve el ancho del gráfico de un elemento.
        int ancho = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
            int numramashor = 0;
            int numramasarc = 0;

            if(e.getRamificaciones() != null){
                numramashor = 1;
                for(int i = 0;i<e.getRamificaciones().size();i++){
                    if(((Elemento)e.getRamificaciones().get(i)).getGrafico() instanceof GraficoLineaArco){
                        numramasarc = 1;
                        if(e.getRamificaciones().size() == 1){
                            numramashor = 0;
                        }
                    }
                }
            }
            ancho = ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA + ((numramashor+numramasarc)*ANCHO_LINEA_HORIZONTAL);
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaHorizontal){
            int numletras = 0;
            int numramas = 0;
            if(e.getLetras() == null){
                numletras = 0;
            }
            else{
                numletras = e.getLetras().size();
            }
            // A horizontal line spans Bx-Ax, plus 28 (13+15) for each letter. With more than two
            // letters the width stays 0.
            if(numletras == 0){
                ancho = e.getGrafico().getCoordenadaBx() - e.getGrafico().getCoordenadaAx();
            }
            else if(numletras == 1){
                ancho = e.getGrafico().getCoordenadaBx() - e.getGrafico().getCoordenadaAx() + SEPARACION + ANCHO_LETRA ;
            }
            else if(numletras == 2){
                ancho = e.getGrafico().getCoordenadaBx() - e.getGrafico().getCoordenadaAx() + (2*SEPARACION) + (2*ANCHO_LETRA) ;
            }
        }
        else if(e instanceof ElementoCorte){
            // For cuts and letters, Bx is returned as is, without subtracting Ax.
            ancho = e.getGrafico().getCoordenadaBx();
        }
        else if(e instanceof ElementoLetra){
            ancho = e.getGrafico().getCoordenadaBx();
        }
        return ancho;
	}
	/**
	 * Unlike getAncho, this adds Ax to Bx for letters and cuts, and ignores branches and letters
	 * on lines.
	 */
	private int getAncho2(Elemento e){//Devuelve el ancho del gráfico de una línea, letra o corte.
        int ancho = 0;
        if(e instanceof ElementoLinea){
            ancho = e.getGrafico().getCoordenadaBx();
        }
        else if(e instanceof ElementoLetra || e instanceof ElementoCorte){
            ancho = e.getGrafico().getCoordenadaAx() + e.getGrafico().getCoordenadaBx();
        }
        return ancho;
	}

    private int getAlto(Elemento e){//Devuelve el alto del gráfico de un elemento.
        int alto = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
            int numramashor = 0;
            
            if(e.getRamificaciones() != null){
	            for(int i = 0;i<e.getRamificaciones().size();i++){
	                if(((Elemento)e.getRamificaciones().get(i)).getGrafico() instanceof GraficoLineaArco){
	                    numramashor = ALTO_LINEA_ARCO/2;
	                }
	            }
            }
            // Height is Ay-By plus 15 for the letter, plus 20 (40/2) once if any branch is an arc.
            alto = e.getGrafico().getCoordenadaAy() - e.getGrafico().getCoordenadaBy() + ALTO_LETRA + numramashor;
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaHorizontal){
            if(e.getRamificaciones() == null){
                alto = ALTO_LETRA;
            }
            else{
                // With a branch list present, even an empty one, the height is 15 + 15/2 = 22, due
                // to integer division.
                alto = (ALTO_LINEA_VERTICAL+(ALTO_LETRA/2));
            }
        }
        else if(e instanceof ElementoCorte){
            alto = e.getGrafico().getCoordenadaBy();
        }
        return alto;
	}

    private int getX(Elemento e){//Devuelve la coordenada X del gráfico de un elemento.
        int X = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
            // The arc's box starts 30 left of Ax, and a further 30 left when a branch list exists,
            // even an empty one.
            if(e.getRamificaciones() == null){
                X = e.getGrafico().getCoordenadaAx() - (ANCHO_LINEA_ARCO);
            }
            else{
                X = e.getGrafico().getCoordenadaAx() - (ANCHO_LINEA_ARCO) - ANCHO_LINEA_HORIZONTAL;
            }
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaHorizontal){
            int numletras = 0;
            if(e.getLetras() == null){
                numletras = 0;
            }
            else{
                numletras = e.getLetras().size();
            }
            // Only with two letters does the box extend 28 left of Ax, to make room for the
            // left-hand letter. One letter stays at Ax.
            if(numletras == 2){
                X = e.getGrafico().getCoordenadaAx() - SEPARACION - ANCHO_LETRA ;
            }
            else{
                X = e.getGrafico().getCoordenadaAx();
            }
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaVertical){
            X = e.getGrafico().getCoordenadaAx();
        }
        else if(e instanceof ElementoCorte){
            X = e.getGrafico().getCoordenadaAx();
        }
        else if(e instanceof ElementoLetra){
            X = e.getGrafico().getCoordenadaAx();
        }
        return X;
    }

    private int getY(Elemento e){//Devuelve la coordenada Y del gráfico de un elemento.
        int Y = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
            // The offset is ANCHO_LETRA/2 = 7, truncated from 7.5.
            Y = e.getGrafico().getCoordenadaBy() - (ANCHO_LETRA/2);
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaHorizontal){
            Y = e.getGrafico().getCoordenadaAy() - (ANCHO_LETRA/2);
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaVertical){
            Y = e.getGrafico().getCoordenadaBy();
        }
        else if(e instanceof ElementoCorte){
            Y = e.getGrafico().getCoordenadaAy();
        }
        else if(e instanceof ElementoLetra){
            Y = e.getGrafico().getCoordenadaAy();
        }
        return Y;
    }
}
