import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;

public class Ejercicio implements Serializable {
  private static int ANCHO_LETRA = 15;
  private static int ALTO_LETRA = 15;
  private static int ANCHO_LINEA_HORIZONTAL = 30;
  private static int ANCHO_LINEA_ARCO = 30;
  private static int ALTO_LINEA_ARCO = 40;
  private static int SEPARACION = 13;
  /**
   * Transient, so it is not serialized and is null in a deserialized instance.
   */
  private transient Navegador mNavegador;

  private void aplicarRegla5(Diagrama d) {
    // Edits act on the copy c, and the source d only gets its rule number set.
    CopiaDiagrama cd = new CopiaDiagrama(d, (Elemento)d.getVista().getElemSeleccionado(), (Elemento)d.getVista().getElemSelPosterior());

    Diagrama c = cd.getCopia();
    Elemento suelto = cd.getElemSel();
    Elemento suelto2 = cd.getElemSelPos();

    cerrarDiagAnteriores();
    d.setRegla(5);

    Diagrama e = addDiagrama();
    mNavegador.actualizar(e, 5);
    incluirTodos(c);
    Elemento padre = getArea(suelto, c);
    // Marking these as excluded keeps the final loop from adding them again. Padre is added
    // explicitly after cons instead.
    suelto.setIncluir(false);
    suelto2.setIncluir(false);
    padre.setIncluir(false);
    padre.getElementosIncluidos().remove(suelto);
    padre.getElementosIncluidos().remove(suelto2);

    boolean conc = false;       //  se colocará el arco o una línea horizontal del diagrama de correlaciones ( true ) o del diagrama de asociaciones ( false )
    int relacion = 0;   //  1 -> suelto está a la izquierda de suelto2   2 -> suelto2 está a la izquierda de suelto
    // Ties go to relacion 1, and the else branch covers every other case, so relacion is always 1
    // or 2.
    if(suelto.getGrafico().getCoordenadaAx() <= suelto2.getGrafico().getCoordenadaAx()) { relacion = 1; }
    else if(suelto.getGrafico().getCoordenadaAx() > suelto2.getGrafico().getCoordenadaAx()) { relacion = 2; }

    // Counts the letters of both elements, with a null or empty list counting as zero.
    int b = 0;
    if(suelto.getLetras() != null && suelto.getLetras().size() > 0) { b = suelto.getLetras().size(); }
    if(suelto2.getLetras() != null && suelto2.getLetras().size() > 0) { b += suelto2.getLetras().size(); }

    ElementoLinea cons = null;
    // Exactly two letters in total gives the arc of the correlation diagram. Zero or one letter
    // gives a horizontal line of the association diagram.
    if(b != 2) {
      GraficoLineaHorizontal gh = new GraficoLineaHorizontal();
      if(relacion == 1) {
        // The line runs from the left element's Ax to the right element's Bx, at the left
        // element's height.
        gh.setCoordenadaAx(suelto.getGrafico().getCoordenadaAx());
        gh.setCoordenadaBx(suelto2.getGrafico().getCoordenadaBx());
        gh.setCoordenadaAy(suelto.getGrafico().getCoordenadaAy());
        gh.setCoordenadaBy(suelto.getGrafico().getCoordenadaAy());
      } else if(relacion == 2) {
        gh.setCoordenadaAx(suelto2.getGrafico().getCoordenadaAx());
        gh.setCoordenadaBx(suelto.getGrafico().getCoordenadaBx());
        gh.setCoordenadaAy(suelto2.getGrafico().getCoordenadaAy());
        gh.setCoordenadaBy(suelto2.getGrafico().getCoordenadaAy());
      }
      cons = new ElementoLinea(gh, suelto.getArea(), suelto.getCortes(), suelto.getTipoLinea());
      if(b == 1) {    //  si suelto o suelto2 tienen una letra ( ya solo podría haber una )
        char letra = ' ';
        Elemento let = null;
        if(suelto.getLetras() != null && suelto.getLetras().size() > 0) {
          Elemento e2 = (Elemento)suelto.getLetras().get(0);
          letra = e2.getLetra();
          let = e2;
          e2.setIncluir(false);
        } else if(suelto2.getLetras() != null && suelto2.getLetras().size() > 0) {
          Elemento e2 = (Elemento)suelto2.getLetras().get(0);
          letra = e2.getLetra();
          let = e2;
          e2.setIncluir(false);
        }
        GraficoLetra g = new GraficoLetra();
        // The letter goes past the line's right end. With Bx=100 and Ay=50 it is placed at (113,
        // 43), because ALTO_LETRA/2 is 7, and it is 15 by 15.
        g.setCoordenadaAx(gh.getCoordenadaBx() + SEPARACION);
        g.setCoordenadaAy(gh.getCoordenadaAy() - ALTO_LETRA/2);
        g.setCoordenadaBx(ANCHO_LETRA);
        g.setCoordenadaBy(ALTO_LETRA);
        ElementoLetra l = new ElementoLetra(g, let.getArea(), let.getCortes());
        l.setLetra(letra);
        cons.incluirElemento(l);
        e.setElemento(l);
      }

      int nRamas = 0;
      ArrayList lRamas = new ArrayList();
      Point coordA = new Point(gh.getCoordenadaA());
      Point coordB = new Point(gh.getCoordenadaB());

      if((suelto.getRamificaciones() != null && suelto.getRamificaciones().size() > 0)) {
        for(int i = 0; i < suelto.getRamificaciones().size(); i++) {  //  tratamos las ramificaciones de suelto
          Elemento r = (Elemento)suelto.getRamificaciones().get(i);
          r.setIncluir(false);
          padre.getElementosIncluidos().remove(r);
          // Branches of both elements share one counter, spaced 10 apart from 5 past the line
          // start. Only those ending left of the line end get drawn. For example, with Ax=0 and
          // Bx=30, x=5, 15 and 25 fit and a fourth at 35 is dropped, though it is still marked
          // excluded and removed from padre.
          if(coordA.x + 5 + nRamas*10 < coordB.x) {
            // The vertical branch runs from y=0 down to the line.
            GraficoLineaVertical gr = new GraficoLineaVertical(new Point(coordA.x + 5 + nRamas*10, 0), new Point(coordA.x + 5 + nRamas*10, coordA.y));
            ElementoLinea rama = new ElementoLinea(gr, r.getArea(), r.getCortes(), 'R');
            nRamas++;
            lRamas.add(rama);
            padre.incluirElemento(rama);
            e.setElemento(rama);
          }
        }
      }
      if((suelto2.getRamificaciones() != null && suelto2.getRamificaciones().size() > 0)) {
        for(int i = 0; i < suelto2.getRamificaciones().size(); i++) { //  tratamos las ramificaciones de suelto2
          Elemento r = (Elemento)suelto2.getRamificaciones().get(i);
          r.setIncluir(false);
          padre.getElementosIncluidos().remove(r);
          if(coordA.x + 5 + nRamas*10 < coordB.x) {
            GraficoLineaVertical gr = new GraficoLineaVertical(new Point(coordA.x + 5 + nRamas*10, 0), new Point(coordA.x + 5 + nRamas*10, coordA.y));
            ElementoLinea rama = new ElementoLinea(gr, r.getArea(), r.getCortes(), 'R');
            nRamas++;
            lRamas.add(rama);
            padre.incluirElemento(rama);
            e.setElemento(rama);
          }
        }
      }

      if(lRamas.size() > 0) {   cons.setRamificaciones(lRamas);   }
    } else {
      conc = true;
      GraficoLineaArco ga = new GraficoLineaArco();
      if(relacion == 1) {
        // A and B share x, so the arc is vertical, 2*SEPARACION = 26 left of the right-hand
        // element.
        ga.setCoordenadaAx(suelto2.getGrafico().getCoordenadaAx() - 2*SEPARACION);
        ga.setCoordenadaBx(suelto2.getGrafico().getCoordenadaAx() - 2*SEPARACION);
      } else if(relacion == 2) {
        ga.setCoordenadaAx(suelto.getGrafico().getCoordenadaAx() - 2*SEPARACION);
        ga.setCoordenadaBx(suelto.getGrafico().getCoordenadaAx() - 2*SEPARACION);
      }
      // The arc starts at the upper element's Ay and runs ALTO_LINEA_ARCO = 40 down.
      if(suelto.getGrafico().getCoordenadaAy() <= suelto2.getGrafico().getCoordenadaAy()) {
        ga.setCoordenadaAy(suelto.getGrafico().getCoordenadaAy());
        ga.setCoordenadaBy(suelto.getGrafico().getCoordenadaAy() + ALTO_LINEA_ARCO);
      } else {
        ga.setCoordenadaAy(suelto2.getGrafico().getCoordenadaAy());
        ga.setCoordenadaBy(suelto2.getGrafico().getCoordenadaAy() + ALTO_LINEA_ARCO);
      }
      cons = new ElementoLinea(ga, suelto.getArea(), suelto.getCortes(), suelto.getTipoLinea());

      char letra = ' ';
      char letra2 = ' ';
      Elemento let = null, let2 = null;
      if(suelto.getLetras() != null && suelto.getLetras().size() > 0) {
        Elemento e2 = (Elemento)suelto.getLetras().get(0);
        letra = e2.getLetra();
        let = e2;
        e2.setIncluir(false);
      }
      if(suelto2.getLetras() != null && suelto2.getLetras().size() > 0) {
        Elemento e2 = (Elemento)suelto2.getLetras().get(0);
        letra2 = e2.getLetra();
        let2 = e2;
        e2.setIncluir(false);
      }

      GraficoLetra g = new GraficoLetra();
      // SEPARACION/2 is 6 by integer division. One letter sits at the arc's top end and the other
      // at its bottom end.
      g.setCoordenadaAx(ga.getCoordenadaBx() + SEPARACION/2);
      g.setCoordenadaAy(ga.getCoordenadaAy() - ALTO_LETRA/2);
      g.setCoordenadaBx(ANCHO_LETRA);
      g.setCoordenadaBy(ALTO_LETRA);
      ElementoLetra l = new ElementoLetra(g, let.getArea(), let.getCortes());
      l.setLetra(letra);
      cons.incluirElemento(l);
      e.setElemento(l);

      GraficoLetra g2 = new GraficoLetra();
      g2.setCoordenadaAx(ga.getCoordenadaBx() + SEPARACION/2);
      g2.setCoordenadaAy(ga.getCoordenadaBy() - ALTO_LETRA/2);
      g2.setCoordenadaBx(ANCHO_LETRA);
      g2.setCoordenadaBy(ALTO_LETRA);
      ElementoLetra l2 = new ElementoLetra(g2, let2.getArea(), let2.getCortes());
      l2.setLetra(letra2);
      cons.incluirElemento(l2);
      e.setElemento(l2);

      int nRamas = 0;
      ArrayList lRamas = new ArrayList();
      Point coordA = new Point(ga.getCoordenadaA());
      Point coordB = new Point(ga.getCoordenadaB());

      if((suelto.getRamificaciones() != null && suelto.getRamificaciones().size() > 0)) {
        for(int i = 0; i < suelto.getRamificaciones().size(); i++) {  //  tratamos las ramificaciones de suelto
          Elemento r = (Elemento)suelto.getRamificaciones().get(i);
          r.setIncluir(false);
          padre.getElementosIncluidos().remove(r);
          // Same spacing downward along the arc. With Ay=50 and By=90, branches go at y=55, 65, 75
          // and 85, each running from Ax-60 to Ax-30.
          if(coordA.y + 5 + nRamas*10 < coordB.y) {
            GraficoLineaHorizontal gr = new GraficoLineaHorizontal(new Point(coordA.x-ANCHO_LINEA_ARCO-ANCHO_LINEA_HORIZONTAL, coordA.y + 5 + nRamas*10), new Point(coordA.x-ANCHO_LINEA_ARCO, coordA.y + 5 + nRamas*10));
            ElementoLinea rama = new ElementoLinea(gr, r.getArea(), r.getCortes(), 'R');
            nRamas++;
            lRamas.add(rama);
            padre.incluirElemento(rama);
            e.setElemento(rama);
          }
        }
      }
      if((suelto2.getRamificaciones() != null && suelto2.getRamificaciones().size() > 0)) {
        for(int i = 0; i < suelto2.getRamificaciones().size(); i++) { //  tratamos las ramificaciones de suelto2
          Elemento r = (Elemento)suelto2.getRamificaciones().get(i);
          r.setIncluir(false);
          padre.getElementosIncluidos().remove(r);
          if(coordA.y + 5 + nRamas*10 < coordB.y) {
            GraficoLineaHorizontal gr = new GraficoLineaHorizontal(new Point(coordA.x-ANCHO_LINEA_ARCO-ANCHO_LINEA_HORIZONTAL, coordA.y + 5 + nRamas*10), new Point(coordA.x-ANCHO_LINEA_ARCO, coordA.y + 5 + nRamas*10));
            ElementoLinea rama = new ElementoLinea(gr, r.getArea(), r.getCortes(), 'R');
            nRamas++;
            lRamas.add(rama);
            padre.incluirElemento(rama);
            e.setElemento(rama);
          }
        }
      }

      if(lRamas.size() > 0) {   cons.setRamificaciones(lRamas);   }

      // Padre is stretched by the arc height so the arc stays inside it.
      padre.getGrafico().setCoordenadaBy(padre.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
    }

    e.setElemento(cons);
    padre.incluirElemento(cons);
    e.setElemento(padre);

    Elemento zonaPadre = padre;

    // The loop walks the copy backwards and adds only what is still included. In the arc case, a
    // corte or hoja holding padre grows by ALTO_LINEA_ARCO too, matching padre's growth.
    for(int i = c.getElementos().size()-1; i >= 0; i--) {
      Elemento i2 = (Elemento)c.getElementos().get(i);
      if(i2.getIncluir()) {
        if(!conc) { e.setElemento(i2); }    //  se añaden cortes y hojas ( la posición que ocupe es indiferente )
        else {
          if((i2 instanceof ElementoCorte) || (i2 instanceof ElementoHoja)) {
            boolean bool = false;
            if(i2.getElementosIncluidos() != null && i2.getElementosIncluidos().size() > 0) {
              for(int j = 0; j < i2.getElementosIncluidos().size(); j++) {
                Elemento e2 = (Elemento)i2.getElementosIncluidos().get(j);
                if(e2.equals(zonaPadre)) { bool = true; break; }
              }
              if(bool) {
                i2.getGrafico().setCoordenadaBy(i2.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
                e.setElemento(i2);
              } else {
                e.setElemento(i2);
              }
            } else {
              e.setElemento(i2);
            }
          } else {    //  se añaden las demás líneas, letras y puntos con el orden original
            e.setElemento(i2);
          }
        }
      }
    }

    // The new diagram keeps the source's encoding.
    e.setCodificacionDiagrama(d.getCodificacionDiagrama());
    e.setElementos(cambiaListaElem(e.getElementos()));
    e.getVista().dibujar();
  }
}
