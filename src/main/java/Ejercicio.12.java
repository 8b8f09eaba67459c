import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

public class Ejercicio implements Serializable{
  private static int PAR=0;
  private static int IMPAR=1;
  private static int ANCHO_LETRA=15;
  private static int ANCHO_LINEA_HORIZONTAL=30;
  private static int ALTO_LINEA_ARCO=40;
  private transient Navegador mNavegador;

  /**
   * Rule 6 builds the next diagram from a copy of the current one. The selected element is split
   * into two horizontal lines (lineaPrincipal and lineaSecundaria) inside its enclosing area. The
   * selection and its letters are not carried over; they are rebuilt as new elements.
   */
  private void aplicarRegla6(Diagrama diagrama){
      // Everything below works on the copy, so the previous diagram is left unchanged. elemSel is
      // the copy's counterpart of the selection, and the == checks in the loop only match because
      // it is used instead of the view's own element.
      CopiaDiagrama copiaDiagrama = new CopiaDiagrama(diagrama, diagrama.getVista().getElemSeleccionado(), null); 
      Diagrama copia = copiaDiagrama.getCopia();
      Elemento elemSel = copiaDiagrama.getElemSel();
      cerrarDiagAnteriores();
      diagrama.setRegla(6);
      Diagrama nuevoDiagrama = addDiagrama();
      mNavegador.actualizar(nuevoDiagrama, 6);
      Elemento ramificacion, elem;
      ArrayList letras = elemSel.getLetras();
      Elemento elemPrimeraLetra = null, elemSegundaLetra = null;
      GraficoLetra grafLetra;
      ElementoLetra elemLetra;
      int numLetras = 0;
      // 'a' si la seleccion es un arco con ramificaciones, 'h' si es una linea horizontal con ramificaciones
      int tipoRama = ' ';
      // A null letter list counts as zero letters. Only one or two letters are taken over; with
      // three or more, both letter references stay null and no letter is rebuilt.
      if(letras != null)
          numLetras = letras.size();
      if(numLetras == 1){
          elemPrimeraLetra = (Elemento) letras.get(0); 
      }
      else if(numLetras == 2){
          elemPrimeraLetra = (Elemento) letras.get(0); 
          elemSegundaLetra = (Elemento) letras.get(1);
      }
      // This must be looked up in the copy, because the loop compares copy elements against it by
      // identity.
      Elemento area = getArea(elemSel, copia); 
      for(int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++){
          elem = (Elemento) copia.getElementos().get(indiceElem);              
          // The selection and its letters are skipped here, since their replacements are built
          // inside the area branch.
          if( !(elem == elemSel || elem == elemPrimeraLetra || elem == elemSegundaLetra) ){
              if(elem == area){                  
                  // The enclosing area grows downward by ALTO_LINEA_ARCO (40) to make room for the
                  // second line, so a bottom edge at y 300 moves to 340.
                  elem.getGrafico().setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
                  elem.eliminarElemento(elemSel); 
                  ElementoLinea lineaPrincipal = null, lineaSecundaria = null; 
                  if(elemSel.getGrafico() instanceof GraficoLineaArco){
                        // For an arc, each new line ends at one of the arc's endpoints and reaches
                        // ANCHO_LINEA_HORIZONTAL (30) to the left. With A at (200,120), the main
                        // line runs from (170,120) to (200,120).
                        Point pInicioA = new Point( elemSel.getGrafico().getCoordenadaAx() - ANCHO_LINEA_HORIZONTAL,
                                                    elemSel.getGrafico().getCoordenadaAy() );
                        Point pFinA = new Point(elemSel.getGrafico().getCoordenadaAx(), elemSel.getGrafico().getCoordenadaAy());
                        GraficoLineaHorizontal lineaHorizA = new GraficoLineaHorizontal(pInicioA, pFinA) ;
                        Point pInicioB = new Point( elemSel.getGrafico().getCoordenadaBx() - ANCHO_LINEA_HORIZONTAL,
                                                    elemSel.getGrafico().getCoordenadaBy() );
                        Point pFinB = new Point(elemSel.getGrafico().getCoordenadaBx(), elemSel.getGrafico().getCoordenadaBy());
                        GraficoLineaHorizontal lineaHorizB = new GraficoLineaHorizontal(pInicioB, pFinB) ;
                        lineaPrincipal = new ElementoLinea(lineaHorizA, elemSel.getArea(), 
                                                       elemSel.getCortes(), 
                                                       'L');
                        lineaSecundaria = new ElementoLinea(lineaHorizB, elemSel.getArea(), 
                                                       elemSel.getCortes(), 
                                                       'L');
                        if(elemSel.getRamificaciones() != null && elemSel.getRamificaciones().size() > 0){
                            tipoRama = 'a'; 
                            ArrayList list = new ArrayList();
                            // Arc branches are kept as they are. Every other branch is replaced by
                            // a new vertical 'R' line running from y 0 down to the second line.
                            // These lines are spaced 10 apart, starting 5 right of the second
                            // line's left end: with pInicioB.x at 170, branches 0, 1 and 2 sit at
                            // x 175, 185 and 195.
                            for(int indiceRama = 0; indiceRama < elemSel.getRamificaciones().size(); indiceRama++){
                                ramificacion = (Elemento) elemSel.getRamificaciones().get(indiceRama);
                                if(ramificacion.getGrafico() instanceof GraficoLineaArco)
                                    list.add(ramificacion);
                                else{
                                    GraficoLineaVertical lineaVertical = new GraficoLineaVertical(
                                                          new Point( pInicioB.x + 5 + indiceRama*10, 0),
                                                          new Point( pInicioB.x + 5 + indiceRama*10, pInicioB.y) );
                                    ElementoLinea lineaVertRamificacion = new ElementoLinea(lineaVertical, elemSel.getArea(), 
                                                       elemSel.getCortes(), 
                                                       'R');
                                    list.add(lineaVertRamificacion);
                                    area.incluirElemento(lineaVertRamificacion);
                                    nuevoDiagrama.setElemento(lineaVertRamificacion);
                                } 
                            }
                            // In the arc case the branches hang from the secondary line.
                            lineaSecundaria.setRamificaciones(list);                          
                        }
                        // With one letter, a fresh copy of it (same coordinates, area, cuts and
                        // letter) goes on the main line. With two letters, the first goes on the
                        // main line and the second on the secondary line.
                        if(numLetras == 1){
                            grafLetra = new GraficoLetra( elemPrimeraLetra.getGrafico().getCoordenadaA(),
                                                          elemPrimeraLetra.getGrafico().getCoordenadaB() );
                            elemLetra = new ElementoLetra(grafLetra, elemPrimeraLetra.getArea(), 
                                                          elemPrimeraLetra.getCortes());
                            elemLetra.setLetra(elemPrimeraLetra.getLetra());                                                    
                            lineaPrincipal.incluirElemento(elemLetra);      
                            nuevoDiagrama.setElemento(elemLetra);
                        }
                        else if(numLetras == 2){
                            grafLetra = new GraficoLetra( elemPrimeraLetra.getGrafico().getCoordenadaA(),
                                                          elemPrimeraLetra.getGrafico().getCoordenadaB() );
                            elemLetra = new ElementoLetra(grafLetra, elemPrimeraLetra.getArea(), 
                                                          elemPrimeraLetra.getCortes());
                            elemLetra.setLetra(elemPrimeraLetra.getLetra());                                                    
                            lineaPrincipal.incluirElemento(elemLetra);      
                            GraficoLetra grafLetra2 = new GraficoLetra( elemSegundaLetra.getGrafico().getCoordenadaA(),
                                                          elemSegundaLetra.getGrafico().getCoordenadaB() );
                            ElementoLetra elemLetra2 = new ElementoLetra(grafLetra2, elemSegundaLetra.getArea(), 
                                                          elemSegundaLetra.getCortes());
                            elemLetra2.setLetra(elemSegundaLetra.getLetra());                                                    
                            lineaSecundaria.incluirElemento(elemLetra2);      
                            nuevoDiagrama.setElemento(elemLetra);
                            nuevoDiagrama.setElemento(elemLetra2);
                        }
                  }
                  else if(elemSel.getGrafico() instanceof GraficoLineaHorizontal){
                      // For a horizontal line, the main line keeps the original coordinates and
                      // the secondary line is the same segment moved 40 lower.
                      GraficoLineaHorizontal lineaHoriz = new GraficoLineaHorizontal(elemSel.getGrafico().getCoordenadaA(),
                                                                                     elemSel.getGrafico().getCoordenadaB());
                      Point pInicio = new Point(elemSel.getGrafico().getCoordenadaAx(), 
                                                elemSel.getGrafico().getCoordenadaAy() + ALTO_LINEA_ARCO);
                      Point pFin = new Point(elemSel.getGrafico().getCoordenadaBx(), 
                                             elemSel.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
                      GraficoLineaHorizontal lineaHoriz1 = new GraficoLineaHorizontal(pInicio, pFin);
                      lineaPrincipal = new ElementoLinea(lineaHoriz, elemSel.getArea(), 
                                                         elemSel.getCortes(), 
                                                         'L');
                        lineaSecundaria = new ElementoLinea(lineaHoriz1, elemSel.getArea(), 
                                                       elemSel.getCortes(), 
                                                       'L');
                        
                        if(elemSel.getRamificaciones() != null && elemSel.getRamificaciones().size() > 0){
                            ramificacion = (Elemento) elemSel.getRamificaciones().get(0);
                            // When the first branch includes exactly two elements, both lines are
                            // rebuilt instead as 30-wide segments ending at A and at B, as in the
                            // arc case.
                            if(ramificacion.getElementosIncluidos() != null && 
                                                 ramificacion.getElementosIncluidos().size() == 2){
                                Point pIzqA = new Point( elemSel.getGrafico().getCoordenadaAx() - ANCHO_LINEA_HORIZONTAL,
                                                        elemSel.getGrafico().getCoordenadaAy() );
                                Point pDerA = new Point( elemSel.getGrafico().getCoordenadaAx(),
                                                        elemSel.getGrafico().getCoordenadaAy() );
                                GraficoLineaHorizontal lineaHorizIzq = new GraficoLineaHorizontal(pIzqA, pDerA) ;
                                Point pIzqB = new Point( elemSel.getGrafico().getCoordenadaBx() - ANCHO_LINEA_HORIZONTAL,
                                                         elemSel.getGrafico().getCoordenadaBy() );
                                Point pDerB = new Point(elemSel.getGrafico().getCoordenadaBx(),
                                                        elemSel.getGrafico().getCoordenadaBy() );
                                GraficoLineaHorizontal lineaHorizDer = new GraficoLineaHorizontal(pIzqB, pDerB) ;
                                lineaPrincipal = new ElementoLinea(lineaHorizIzq, elemSel.getArea(), 
                                                                   elemSel.getCortes(), 
                                                                   'L');
                                lineaSecundaria = new ElementoLinea(lineaHorizDer, elemSel.getArea(), 
                                                                    elemSel.getCortes(), 
                                                                    'L');
                            }
                            tipoRama = 'h';
                            // Here the branches hang from the main line, and elemSel's own list is
                            // passed on rather than rebuilt.
                            lineaPrincipal.setRamificaciones(elemSel.getRamificaciones());                            
                        }
                      // In the horizontal case only the first letter is rebuilt and added to the
                      // new diagram.
                      if(numLetras == 1){
                            grafLetra = new GraficoLetra( elemPrimeraLetra.getGrafico().getCoordenadaA(),
                                                          elemPrimeraLetra.getGrafico().getCoordenadaB() );
                            elemLetra = new ElementoLetra(grafLetra, elemPrimeraLetra.getArea(), 
                                                          elemPrimeraLetra.getCortes());
                            elemLetra.setLetra(elemPrimeraLetra.getLetra());                                                    
                            lineaPrincipal.incluirElemento(elemLetra);      
                            nuevoDiagrama.setElemento(elemLetra);
                      }
                  }
                  elem.incluirElemento(lineaPrincipal);
                  elem.incluirElemento(lineaSecundaria);
                  nuevoDiagrama.setElemento(elem);
                  nuevoDiagrama.setElemento(lineaPrincipal);
                  nuevoDiagrama.setElemento(lineaSecundaria);
              }
              else if(elem instanceof ElementoHoja ){
                  // Sheets grow by two letter heights, 2 * ANCHO_LETRA = 30.
                  elem.getGrafico().setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + 2*ANCHO_LETRA);
                  nuevoDiagrama.setElemento(elem);
              } 
              else if(elemSel.getRamificaciones() != null && 
                          elem instanceof ElementoLinea && elem.getTipoLinea() == 'R'){
                  // After an arc split, old vertical branch lines of the selection are removed
                  // from the area and left out of the new diagram, because new ones were created
                  // above. After a horizontal split they are kept. If tipoRama is still ' ', the
                  // 'R' line is not added at all.
                  if(tipoRama == 'a'){
                      int incluyeRama = 1;
                      for(int indiceRama = 0; indiceRama < elemSel.getRamificaciones().size(); indiceRama++){
                              ramificacion = (Elemento) elemSel.getRamificaciones().get(indiceRama);
                              if(ramificacion.getGrafico() instanceof GraficoLineaArco)
                                  incluyeRama = 1;
                              else if(elem.equals(ramificacion)){
                                  area.getElementosIncluidos().remove(ramificacion);
                                  incluyeRama = 0;
                              }                                    
                      }
                      if(incluyeRama != 0)
                        nuevoDiagrama.setElemento(elem);
                  }
                  else if(tipoRama == 'h'){
                      nuevoDiagrama.setElemento(elem);
                  }
              }
              else if(new Rectangle(getX(elem), getY(elem), getAncho(elem), getAlto(elem)).contains( 
                     elemSel.getGrafico().getCoordenadaAx(), elemSel.getGrafico().getCoordenadaAy() ) ){ 
                 // Any other element whose rectangle contains the selection's point A grows by 40,
                 // so that the taller content fits.
                 elem.getGrafico().setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
                 nuevoDiagrama.setElemento(elem);
              }
              else nuevoDiagrama.setElemento(elem);
          }
      }      
      nuevoDiagrama.setCodificacionDiagrama(diagrama.getCodificacionDiagrama());
      nuevoDiagrama.setElementos(cambiaListaElem(nuevoDiagrama.getElementos()));
      nuevoDiagrama.getVista().dibujar();
 
    }
  /**
   * Rule 7. With 'B', elemSel and its first included element ee are dropped, and whatever was
   * inside ee moves into elemSel's area with two fewer cut levels. With 'A', option 1 wraps the
   * selection in two nested cuts. Option 2 wraps the selection's contents in two nested cuts, or
   * places two empty cuts if it has no contents.
   */
  private void aplicarRegla7(Diagrama diagrama, char letra, int opcion){
      CopiaDiagrama copiaDiagrama = new CopiaDiagrama(diagrama, diagrama.getVista().getElemSeleccionado(), null); 
      Diagrama copia = copiaDiagrama.getCopia();
      Elemento elemSel = copiaDiagrama.getElemSel();
      cerrarDiagAnteriores();
      diagrama.setRegla(7);
      Diagrama nuevoDiagrama = addDiagrama();
      nuevoDiagrama.setCodificacionDiagrama(diagrama.getCodificacionDiagrama());
      mNavegador.actualizar(nuevoDiagrama, 7);
    if(letra == 'B'){
      Elemento ee, eArea,elem;
      // Requires elemSel to include at least one element; get(0) throws on an empty list.
      ee = (Elemento) elemSel.getElementosIncluidos().get(0);
      eArea = getArea(elemSel, copia);
      nuevoDiagrama.setElemento(eArea);
      eArea.eliminarElemento(elemSel);
      for(int indiceElem =0; indiceElem < copia.getElementos().size(); indiceElem++){
          elem = (Elemento) copia.getElementos().get(indiceElem);
          if(!( elem.equals(elemSel) || elem.equals(ee) || elem.equals(eArea) )){
              if(elem instanceof ElementoHoja ){
                  nuevoDiagrama.setElemento(elem);
              } 
              else if(getArea(elem, copia) != null && getArea(elem, copia) == ee ){
                  // Elements whose direct area is ee lose two cut levels and are re-parented to
                  // eArea.
                  elem.setCortes(elem.getCortes() - 2);
                  eArea.incluirElemento(elem);
                  nuevoDiagrama.setElemento(elem);
              }
              else if(new Rectangle(getX(ee), getY(ee), getAncho(ee), getAlto(ee)).contains(getX(elem), getY(elem))){
                 elem.setCortes(elem.getCortes() - 2); 
                 nuevoDiagrama.setElemento(elem);
              }
              else nuevoDiagrama.setElemento(elem);
          }
      }
    }
    else if(letra == 'A'){   
        if(opcion == 1){
            int x = getX(elemSel);
            int y = getY(elemSel);
            int ancho = getAncho(elemSel);
            int alto = getAlto(elemSel);
            // The outer cut has a 20 margin and the inner cut a 10 margin. The second Point is
            // built from width and height. An element at (100,50) with size 60x30 gives an outer
            // cut at (80,30) with (100,70) and an inner cut at (90,40) with (80,50).
            GraficoCorte grafCorte = new GraficoCorte(new Point(x - 20, y - 20), new Point(ancho + 40, alto + 40));
            ElementoCorte corte1 = null;
             // For a selected cut, the outer cut takes its level and the inner cut that level + 1.
             // For a line or a letter, the outer cut takes its level + 1 and the inner cut its
             // level + 2. Either way the selection itself ends two levels deeper.
             if(elemSel instanceof ElementoCorte)
                corte1 = new ElementoCorte(grafCorte, getTipoArea(elemSel.getCortes()),elemSel.getCortes());
            else if(elemSel instanceof ElementoLinea || elemSel instanceof ElementoLetra)
                corte1 = new ElementoCorte(grafCorte, getTipoArea(elemSel.getCortes() + 1), 
                                               elemSel.getCortes() + 1);
            GraficoCorte grafCorte2 = new GraficoCorte(new Point(x - 10, y - 10), 
                                                       new Point(ancho + 20, alto + 20));
            ElementoCorte corte3 = null;
            if(elemSel instanceof ElementoCorte)
                corte3 = new ElementoCorte(grafCorte2, getTipoArea(elemSel.getCortes() + 1),elemSel.getCortes() + 1);
            else if(elemSel instanceof ElementoLinea || elemSel instanceof ElementoLetra)
                corte3 = new ElementoCorte(grafCorte2, getTipoArea(elemSel.getCortes() + 2),elemSel.getCortes() + 2);
            // elemento is the same object as elemSel, so elemSel's level already reads as raised
            // from here on.
            Elemento elemento = elemSel;
            elemento.setCortes(elemSel.getCortes() + 2);
            Elemento area = getArea(elemSel, copia);
            // A sheet is widened by 40 to fit the outer cut's margins.
            if(area instanceof ElementoHoja)
                    area.getGrafico().setCoordenadaBx(area.getGrafico().getCoordenadaBx() + 40);
            area.incluirElemento(corte1);
            corte1.incluirElemento(corte3);
            corte3.incluirElemento(elemento);
            nuevoDiagrama.setElemento(area);
            nuevoDiagrama.setElemento(corte1); 
            nuevoDiagrama.setElemento(corte3); 
            nuevoDiagrama.setElemento(elemento); 
            Elemento elem;
            for (int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++) {
                elem = (Elemento) copia.getElementos().get(indiceElem);
                boolean marcado = false;
                if (!(elem.equals(elemSel) || elem.equals(area))) {
                    if(elemSel instanceof ElementoCorte){
                        Elemento area1 = getArea(elem, copia);
                        // Elements directly inside a selected cut go two levels deeper, and the
                        // marcado flag stops them from being raised again in the final branch.
                        if(area1 != null && area1 == elemSel){
                            elem.setCortes(elem.getCortes() + 2);
                            nuevoDiagrama.setElemento(elem);
                            marcado = true;
                        }      
                    }
                    if (elem instanceof ElementoHoja) {
                        elem.getGrafico().setCoordenadaBx(elem.getGrafico().getCoordenadaBx() + 40);
                        nuevoDiagrama.setElemento(elem);
                    } 
                    if (elem instanceof ElementoLinea && elem.getTipoLinea() == 'R'
                                && elemSel.getRamificaciones() != null) {
                            boolean esRama = false;
                            for (int indiceRama = 0; indiceRama < elemSel.getRamificaciones().size(); indiceRama++) {
                                if (((Elemento) elemSel.getRamificaciones().get(indiceRama)).equals(elem)) {
                                    esRama = true;
                                    break;
                                }
                            }
                            // Branch lines of the selection move out of the area into the inner
                            // cut.
                            if (esRama) {
                                area.getElementosIncluidos().remove(elem);
                                corte3.incluirElemento(elem);
                                elem.setCortes(elem.getCortes() + 2);
                                nuevoDiagrama.setElemento(elem);
                            }
                            else if (new Rectangle(getX(area), getY(area), getAncho(area), getAlto(area)).contains(
                                        getX(elem), getY(elem))) {
                                elem.setCortes(elem.getCortes() + 2);
                                nuevoDiagrama.setElemento(elem);
                            }
                            else
                                nuevoDiagrama.setElemento(elem);
                        }
                    else if (!marcado) {
                        if (new Rectangle(getX(area), getY(area), getAncho(area), getAlto(area)).contains(
                                        getX(elem), getY(elem))) {
                                elem.setCortes(elem.getCortes() + 2);
                                nuevoDiagrama.setElemento(elem);
                        }
                        else
                            nuevoDiagrama.setElemento(elem);
                    }
                }
            }             
            // This runs only after the loop and only for lines and cuts. A selected letter stays
            // listed in its area as well as in corte3.
            if(elemSel instanceof ElementoLinea || elemSel instanceof ElementoCorte)
                area.eliminarElemento(elemSel);
        }
        else if(opcion == 2){
            // The bounding box of the selection's direct contents is taken with widths summed as a
            // maximum and heights summed as a total, so the contents are treated as stacked
            // vertically.
            int anchoMax = 0, altoTotal = 0, xMin = 0, yMin = 0;
            Elemento elem, eArea, elemCambio, elemento;
            if(elemSel.getElementosIncluidos() != null){
                int contador = 0, anchoRel;
                for(int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++){
                    elem = (Elemento) copia.getElementos().get(indiceElem);
                    eArea = getArea(elem, copia);
                    if(eArea != null){
                        contador++;
                        if( eArea.equals(elemSel)  && 
                                !elem.equals(elemSel) ){
                            altoTotal += getAlto(elem);
                            
                            if(contador == 1){
                                xMin = getX(elem);
                                yMin = getY(elem);
                                anchoMax = getAncho2(elem);
                            }
                            else{
                                if(getX(elem) < xMin)
                                    xMin = getX(elem);
                                if(getY(elem) < yMin)
                                    yMin = getY(elem);
                                if(getAncho2(elem) > anchoMax)
                                    anchoMax = getAncho2(elem);
                            }
                        }
                    }
                }
                // With anchoMax 250 and xMin 100, the cuts are sized from a width of 150.
                anchoRel = anchoMax - xMin;
                elemento = elemSel;
                // The selection grows by (40,20) to hold the new outer cut.
                elemento.getGrafico().setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() + 40);
                elemento.getGrafico().setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy() + 20);
                nuevoDiagrama.setElemento(elemento);
                GraficoCorte grafCorte = new GraficoCorte(  new Point(xMin - 20, yMin - 20), 
                                                            new Point(anchoRel + 40, altoTotal + 40) );
                // The new cuts get fixed levels, 1 (IMPAR) and 2 (PAR), regardless of the
                // selection's own level.
                ElementoCorte corte1 = new ElementoCorte(grafCorte, IMPAR, 1);
                nuevoDiagrama.setElemento(corte1);
                GraficoCorte grafCorte2 = new GraficoCorte( new Point(xMin - 10, yMin - 10), 
                                                            new Point(anchoRel + 20, altoTotal + 20) );
                ElementoCorte corte3 = new ElementoCorte(grafCorte2,PAR,2);
                corte1.incluirElemento(corte3);
                nuevoDiagrama.setElemento(corte3);
                Elemento elemLista;          
                for(int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++){
                    elemLista = (Elemento) copia.getElementos().get(indiceElem); 
                    if (!(elemLista.equals(elemSel))){
                        // Every letter goes two levels deeper wherever it sits. Any other element
                        // with an area also goes two levels deeper, and those directly in the
                        // selection move into corte3. Elements with no area are not added to the
                        // new diagram.
                        if( elemLista instanceof ElementoLetra ){
                            elemCambio = elemLista;
                            elemCambio.setCortes(elemLista.getCortes() + 2);
                            nuevoDiagrama.setElemento(elemCambio);
                        }
                        
                        else {
                            eArea = getArea(elemLista, copia);
                            if( eArea != null &&  
                                !eArea.equals(elemSel)  ){
                                    elemCambio = elemLista;
                                    elemCambio.setCortes(elemLista.getCortes() + 2);
                                    nuevoDiagrama.setElemento(elemCambio);
                            }
                            else if(eArea != null && eArea.equals(elemSel)){
                                elemCambio = elemLista;
                                elemCambio.setCortes(elemLista.getCortes() + 2);
                                corte3.incluirElemento(elemCambio);
                                nuevoDiagrama.setElemento(elemCambio);
                            }
                        }
                    }
                }
                // The selection's content list is replaced so that it holds only corte1; its
                // former contents now hang from corte3.
                elemento.setElementosIncluidos(new ArrayList());
                elemento.incluirElemento(corte1);
            }
            else{
                // With no contents, the cuts are placed on a fixed base box at (100,100) with size
                // 20x30. That gives an outer cut at (80,80) with (60,70) and an inner cut at
                // (90,90) with (40,50).
                int xBase = 100, yBase = 100, altoBase = 30, anchoBase = 20;
                elemento = elemSel;
                elemento.getGrafico().setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() + 40);
                elemento.getGrafico().setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy() + 20);
                nuevoDiagrama.setElemento(elemento);
                GraficoCorte grafCorte = new GraficoCorte(  new Point(xBase - 20, yBase - 20), 
                                                            new Point(anchoBase + 40, altoBase + 40) );
                ElementoCorte corte1 = new ElementoCorte(grafCorte, IMPAR, 1);
                elemento.incluirElemento(corte1);
                nuevoDiagrama.setElemento(corte1);
                GraficoCorte grafCorte2 = new GraficoCorte( new Point(xBase - 10, yBase - 10), 
                                                            new Point(anchoBase + 20, altoBase + 20) );
                ElementoCorte corte3 = new ElementoCorte(grafCorte2,PAR,2);
                corte1.incluirElemento(corte3);
                nuevoDiagrama.setElemento(corte3);
            }
        }
    }
      nuevoDiagrama.setElementos(cambiaListaElem(nuevoDiagrama.getElementos()));    
      nuevoDiagrama.getVista().dibujar(); 
    }
}
