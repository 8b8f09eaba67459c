import java.io.Serializable;
import java.util.ArrayList;

/**
 * Representa el ejercicio que el usuario quiere realizar
 *
 */
public class Ejercicio implements Serializable
{
    /* PAREMETROS PARA PINTAR */
    /* Ancho de la linea horizontal */
    private static int ANCHO_LINEA_HORIZONTAL = 30;
    /* Separacion entre elementos */
    private static int SEPARACION = 13;
    
    /**
     * Being transient, this field is skipped by default serialization, yet this method calls it
     * without a null check.
     */
    private transient Navegador mNavegador;
    
    /**
     * Applies rule 12 by building a new diagram from a copy of the current one. 'L' adds a
     * horizontal line beside the selected cut or leaf, and 'I' moves the selected element into the
     * element selected after it. For any other tipoDenegacion the new diagram only receives the
     * coding and the element list rewrite at the end.
     */
    private void aplicarRegla12(Diagrama diagramaActual, char tipoDenegacion) {
        // Realizamos una copia del diagrama actual y referencias a sus elementos
        CopiaDiagrama copiaDiagrama = new CopiaDiagrama(diagramaActual,
            diagramaActual.getVista().getElemSeleccionado(), diagramaActual.getVista().getElemSelPosterior());
        // elemSel and elemSelPos come from the copy, so the getArea lookups, equals checks and
        // removals below all act on the copy's tree, not on diagramaActual.
        Diagrama copia = copiaDiagrama.getCopia();
        Elemento elemSel = copiaDiagrama.getElemSel();
        Elemento elemSelPos = copiaDiagrama.getElemSelPos();
        
        cerrarDiagAnteriores();
        diagramaActual.setRegla(12);
        Diagrama diagramaNuevo = addDiagrama();
        mNavegador.actualizar(diagramaNuevo, 12);
        
        // Here elemSel must be a cut or a leaf. For any other type eNuevo is still null when the
        // line is added to it.
        if (tipoDenegacion=='L') {
            // Vale 1 si el elemento nuevo es un corte con elementos incluidos, cuyos cortes
            // superiores hay que ensanchar; 0 en otro caso
            int tipoElementoDonde = 0;
            // Elemento nuevo introducido, lo declaramos para luego incluir
            // el resto de elementos del diagrama segun aquel
            Elemento eNuevo = null;
            GraficoLineaHorizontal linea = new GraficoLineaHorizontal();
            if (elemSel instanceof ElementoCorte) {
                // getArea can return null, since it is null-checked elsewhere. Here the selected
                // cut is expected to sit inside another element, because that parent's list is
                // edited below.
                Elemento padre = getArea(elemSel, copia); // tenemos que sacarlo del diagrama copia
                // This is the vertical middle of the element, with By used as a height: Ay = 100
                // and By = 40 give y = 120. The line is horizontal, so both ends share that y.
                linea.setCoordenadaAy(elemSel.getGrafico().getCoordenadaAy() +
                                      elemSel.getGrafico().getCoordenadaBy()/2);
                linea.setCoordenadaBy(linea.getCoordenadaAy());
                // en principio si el elemento no contiene otros se pone al lado del corte, y
                // si contiene otros elementos se pone al lado de estos
                if (elemSel.getElementosIncluidos()==null) {
                    // An empty cut gets the line 2*SEPARACION = 26 in from its left edge, so with
                    // Ax = 50 the line runs from 76 to 106. The new cut keeps the old size.
                    linea.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx() + 2*SEPARACION);
                    // el elemento nuevo introducido sera un nuevo corte que contendra
                    // a los restantes elementos del diagrama
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
                    g.setCoordenadaB(elemSel.getGrafico().getCoordenadaB());
                    eNuevo = new ElementoCorte(g, elemSel.getArea(), elemSel.getCortes());
                    eNuevo.setElementosIncluidos(new ArrayList<Elemento>());
                }
                else {
                    // Marks that the new cut is wider than elemSel, so every cut enclosing it must
                    // grow by the same amount in the loop below.
                    tipoElementoDonde = 1;
                    // With contents, the line starts at the cut's right edge (Ax + Bx), and the
                    // cut grows by ANCHO_LINEA_HORIZONTAL + SEPARACION = 43 to hold it.
                    linea.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx() +
                                          elemSel.getGrafico().getCoordenadaBx());
                    // el elemento nuevo introducido sera un nuevo corte que contendra
                    // a los restantes elementos del diagrama
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
                    g.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() +
                                      ANCHO_LINEA_HORIZONTAL + SEPARACION);
                    g.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());
                    eNuevo = new ElementoCorte(g, elemSel.getArea(), elemSel.getCortes());
                    eNuevo.setElementosIncluidos(elemSel.getElementosIncluidos());
                }
                linea.setCoordenadaBx(linea.getCoordenadaAx() + ANCHO_LINEA_HORIZONTAL);
                // ahora tambien hay que rehacer el corte en donde el elemento seleccionado
                // se libera
                padre.getElementosIncluidos().remove(elemSel);
                padre.incluirElemento(eNuevo);
            }
            else if (elemSel instanceof ElementoHoja) {
                linea.setCoordenadaAy(elemSel.getGrafico().getCoordenadaAy() +
                                      elemSel.getGrafico().getCoordenadaBy()/2);
                linea.setCoordenadaBy(linea.getCoordenadaAy());
                // en principio si el elemento no contiene otros se pone al lado del corte, y
                // si contiene otros elementos se pone al lado del par de cortes que formaban la
                // hoja
                if (elemSel.getElementosIncluidos()==null) {
                    linea.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx() + 2*SEPARACION);
                    // el elemento nuevo introducido sera una hoja
                    GraficoHoja g = new GraficoHoja();
                    g.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
                    g.setCoordenadaB(elemSel.getGrafico().getCoordenadaB());
                    eNuevo = new ElementoHoja(g, elemSel.getArea(), elemSel.getCortes());
                    eNuevo.setElementosIncluidos(new ArrayList<Elemento>());
                }
                else {
                    // contll ends as the largest getAncho2 among elemSel's direct children.
                    // contall counts every element that has a parent, so contll is set outright
                    // only when the first such element is a child of elemSel. Otherwise the
                    // maximum is taken against the starting 0.
                    int contall = 0;
                    int contll = 0;
                    for (int i = 0; i<copia.getElementos().size(); i++) {
                        Elemento el = (Elemento)copia.getElementos().get(i);
                        Elemento padres = getArea(el, copia);
                        if (padres!=null) {
                            contall++;
                            if (padres.equals(elemSel) && !el.equals(elemSel)) {
                                if (contall==1) {
                                    contll = getAncho2(el);
                                }
                                else if (getAncho2(el)>contll) {
                                    contll = getAncho2(el);
                                }
                            }
                        }
                    }
                    
                    // The line starts 4*SEPARACION = 52 past the widest child, and the leaf widens
                    // by 6*SEPARACION + ANCHO_LINEA_HORIZONTAL = 108 to fit it.
                    linea.setCoordenadaAx(contll + 4*SEPARACION);
                    // el elemento nuevo introducido sera una hoja
                    GraficoHoja g = new GraficoHoja();
                    g.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
                    g.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() +
                                      6*SEPARACION + ANCHO_LINEA_HORIZONTAL);
                    g.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());
                    eNuevo = new ElementoHoja(g, elemSel.getArea(), elemSel.getCortes());
                    eNuevo.setElementosIncluidos(elemSel.getElementosIncluidos());
                }
                linea.setCoordenadaBx(linea.getCoordenadaAx() + ANCHO_LINEA_HORIZONTAL);
            }
            diagramaNuevo.setElemento(eNuevo);
            
            ElementoLinea elemLinea = new ElementoLinea(linea, elemSel.getArea(),
                elemSel.getCortes(), 'L');
            eNuevo.incluirElemento(elemLinea);
            diagramaNuevo.setElemento(elemLinea);
                    
            // Ahora añadimos el resto de elementos del diagrama al diagrama nuevo
            for (int i = copia.getElementos().size()-1; i >= 0; i--) {
                Elemento el = (Elemento)copia.getElementos().get(i);
                // elemSel is skipped because eNuevo already stands in for it.
                if (!el.equals(elemSel)) {
                    // When the new cut keeps elemSel's size nothing around it moves, so every
                    // other element is added unchanged.
                    if (tipoElementoDonde==0) {
                        diagramaNuevo.setElemento(el);
                    }
                    else {
                        boolean esta = false;
                        if (el instanceof ElementoCorte) {
                            if (el.getElementosIncluidos()!=null) {
                                for (int j = 0; j < el.getElementosIncluidos().size(); j++) {
                                    if (((Elemento)el.getElementosIncluidos().get(j)).equals(eNuevo)) {
                                        esta = true;
                                        break;
                                    }
                                }
                                // A cut holding eNuevo grows by the same ANCHO_LINEA_HORIZONTAL +
                                // SEPARACION = 43 as the new cut. It is then swapped into its own
                                // parent in the copy and becomes eNuevo, so the cut around it is
                                // matched next.
                                if (esta) {
                                    GraficoCorte g = new GraficoCorte();
                                    g.setCoordenadaA(el.getGrafico().getCoordenadaA());
                                    g.setCoordenadaBx(el.getGrafico().getCoordenadaBx() +
                                        ANCHO_LINEA_HORIZONTAL + SEPARACION);
                                    g.setCoordenadaBy(el.getGrafico().getCoordenadaBy());
                                    ElementoCorte ec = new ElementoCorte(g, el.getArea(), el.getCortes());
                                    ec.setElementosIncluidos(el.getElementosIncluidos());
                                    diagramaNuevo.setElemento(ec);
                                    // ahora en la copia queremos poner la copia del elemento que
                                    // contiene, corte nuevo creado ahora
                                    Elemento padre = getArea(el, copia);
                                    padre.getElementosIncluidos().remove(el);
                                    padre.incluirElemento(ec);
                                    eNuevo = ec;
                                }
                                else {
                                    diagramaNuevo.setElemento(el);
                                }
                            }
                            else {
                                diagramaNuevo.setElemento(el);
                            }
                        }
                        else if (el instanceof ElementoHoja) {
                            // el elemento nuevo introducido sera una hoja
                            GraficoHoja g = new GraficoHoja();
                            g.setCoordenadaA(el.getGrafico().getCoordenadaA());
                            g.setCoordenadaBx(el.getGrafico().getCoordenadaBx() +
                                              ANCHO_LINEA_HORIZONTAL + SEPARACION);
                            g.setCoordenadaBy(el.getGrafico().getCoordenadaBy());
                            ElementoHoja eh = new ElementoHoja(g, el.getArea(), el.getCortes());
                            eh.setElementosIncluidos(el.getElementosIncluidos());
                            diagramaNuevo.setElemento(eh);
                        }
                        else {
                            diagramaNuevo.setElemento(el);
                        }
                    }
                }
            }
        }
        else if (tipoDenegacion=='I') {
            // coorX is the right edge of elemSelPos. Later, elements whose left edge lies beyond
            // it are shifted right by elemSelCoorX.
            int coorX = elemSelPos.getGrafico().getCoordenadaAx() + elemSelPos.getGrafico().getCoordenadaBx();
            // vemos las dimensiones del elemento que se quiere meter
            int elemSelAnch = getAncho(elemSel);
            int elemSelAlto = getAlto(elemSel);
            
            int elemSelCoorX = getX(elemSel);
            
            int elemSelPosCoorXA = 0;
            int contall = 0;
            int elemSelY = getY(elemSel);
            // movimiento de coordenadas
            int elemNuevoCoorY = 0;
            int elemSelCoorY = 0;
            int corteCoorX = 0;
            int corteCoorY = 0;
            // vale 1 si el elemento superior es un corte
            int superElemCorte = 0;
            // nuevo elemento superior del elemento insertado
            Elemento eNuevo = null;

            // si el elemento superior es una hoja, se coloca despues de sus elementos incluidos
            if (elemSelPos instanceof ElementoHoja) {
                // This is the same widest-child search as in the 'L' branch, here over
                // elemSelPos's children. The moved element goes 4*SEPARACION = 52 beyond it.
                for (int i = 0; i<copia.getElementos().size(); i++) {
                    Elemento el = (Elemento)copia.getElementos().get(i);
                    Elemento padres = getArea(el, copia);
                    if (padres!=null) {
                        contall++;
                        if (padres.equals(elemSelPos) && !el.equals(elemSelPos)) {
                            if (contall==1) {
                                elemSelPosCoorXA = getAncho2(el);
                            }
                            else if (getAncho2(el)>elemSelPosCoorXA) {
                                elemSelPosCoorXA = getAncho2(el);
                            }
                        }
                    }
                }
                
                elemSelPosCoorXA = elemSelPosCoorXA + 4*SEPARACION;
                // With a leaf as target, elemSelCoorY stays 0, so the moved element keeps its
                // vertical position. superElemCorte, corteCoorX and corteCoorY also stay 0, so the
                // other elements are copied unchanged and the leaf is not swapped into any parent.
                elemNuevoCoorY = 0;
                
                // el elemento nuevo introducido sera una hoja
                GraficoHoja g = new GraficoHoja();
                g.setCoordenadaA(elemSelPos.getGrafico().getCoordenadaA());
                // aumentamos el ancho para que quede con separacion del siguiente elemento
                g.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaBx() +
                                  elemSelAnch + 4*SEPARACION);
                // tambien aumentamos el alto, si hace falta
                if (elemSelPos.getGrafico().getCoordenadaBy() < elemSelAlto + 2*SEPARACION)
                    g.setCoordenadaBy(elemSelAlto + 2*SEPARACION);
                else
                    g.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaBy());
                
                eNuevo = new ElementoHoja(g, elemSelPos.getArea(), elemSelPos.getCortes());
                eNuevo.setElementosIncluidos(elemSelPos.getElementosIncluidos());
            }
            else if (elemSelPos instanceof ElementoCorte) {
                superElemCorte = 1;
                if (elemSelPos.getElementosIncluidos()==null) {
                    // An empty cut receives the element at its top-left corner plus SEPARACION/2,
                    // which is 6 by integer division.
                    elemSelPosCoorXA = elemSelPos.getGrafico().getCoordenadaAx() +
                                       SEPARACION/2;
                    elemNuevoCoorY = elemSelPos.getGrafico().getCoordenadaAy() +
                                       SEPARACION/2;
                    
                    // se anyade la separacion necesario para que el corte del nuevo
                    // elemento no se salga del final del corte actual si lo hubiese
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSelPos.getGrafico().getCoordenadaA());
                    // The cut is made at least elemSelAnch + SEPARACION wide. corteCoorX is how
                    // much the enclosing cuts must grow: the width gain plus one SEPARACION. With
                    // Bx = 40 and elemSelAnch = 60, Bx becomes 73 and corteCoorX = 46.
                    if (elemSelPos.getGrafico().getCoordenadaBx() < elemSelAnch + SEPARACION) {
                        g.setCoordenadaBx(elemSelAnch + SEPARACION);
                        corteCoorX = elemSelAnch + SEPARACION
                            - elemSelPos.getGrafico().getCoordenadaBx()
                            + SEPARACION;
                    }
                    else {
                        g.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaBx());
                        corteCoorX = 0;
                    }
                    // Height follows the same rule without the extra gap: By = 30 and elemSelAlto
                    // = 40 give By = 53 and corteCoorY = 23.
                    if (elemSelPos.getGrafico().getCoordenadaBy() < elemSelAlto + SEPARACION) {
                        g.setCoordenadaBy(elemSelAlto + SEPARACION);
                        corteCoorY = elemSelAlto + SEPARACION - elemSelPos.getGrafico().getCoordenadaBy();
                    }
                    else {
                        g.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaBy());
                        corteCoorY = 0;
                    }
                    
                    eNuevo = new ElementoCorte(g, elemSelPos.getArea(), elemSelPos.getCortes());
                    eNuevo.setElementosIncluidos(new ArrayList<Elemento>());
                }
                else {
                    // en principio si el elemento no contiene otros se pone al lado del corte, y
                    // si contiene otros elementos se pone al lado de estos
                    elemSelPosCoorXA = elemSelPos.getGrafico().getCoordenadaAx() +
                                       elemSelPos.getGrafico().getCoordenadaBx() + SEPARACION/2;
                    elemNuevoCoorY = elemSelPos.getGrafico().getCoordenadaAy() +
                                       SEPARACION/2;
                    
                    // el elemento nuevo introducido es el mismo corte
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSelPos.getGrafico().getCoordenadaA());
                    g.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaBx() +
                                      elemSelAnch + SEPARACION);
                    corteCoorX = elemSelAnch + SEPARACION - elemSelPos.getGrafico().getCoordenadaBx() +
                                       SEPARACION ;
                    // se anyade la separacion necesario para que el corte del nuevo elemento
                    // no se salga del final del corte actual si lo hubiese
                    if (elemSelPos.getGrafico().getCoordenadaBy() < elemSelAlto + SEPARACION) {
                        g.setCoordenadaBy(elemSelAlto + SEPARACION);
                        corteCoorY = elemSelAlto + SEPARACION - elemSelPos.getGrafico().getCoordenadaBy();
                    }
                    else {
                        g.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaBy());
                        corteCoorY = 0;
                    }
                    
                    eNuevo = new ElementoCorte(g, elemSelPos.getArea(), elemSelPos.getCortes());
                    eNuevo.setElementosIncluidos(elemSelPos.getElementosIncluidos());
                }
                // ahora tambien hay que rehacer el corte de donde el elemento seleccionado procede
                Elemento padre = getArea(elemSelPos, copia);
                padre.getElementosIncluidos().remove(elemSelPos);
                padre.incluirElemento(eNuevo);
                // This is the vertical shift for everything moved: the target y minus the
                // element's current y.
                elemSelCoorY = elemNuevoCoorY - elemSelY;
            }
            
            // This is the horizontal shift for everything moved. With a target of 106 and
            // getX(elemSel) = 40, every moved piece shifts 66 to the right.
            elemSelCoorX = elemSelPosCoorXA - elemSelCoorX;
            diagramaNuevo.setElemento(eNuevo);
            
            // añadimos el elemento nuevo introducido como el primero del diagrama
            if (elemSel instanceof ElementoLinea) {
                ElementoLinea elemLinea = (ElementoLinea)elemSel;
                crearElementoLinea(elemLinea, eNuevo, elemSelCoorX, elemSelCoorY, diagramaNuevo);
            }
            else if (elemSel instanceof ElementoCorte) {
                // auxiliar en el que se guardaran los corte que contengan elementos padres del elemento en copiado
                // para que posteriormente se coloquen sus hijos desplazados para no hacer secciones que se solapen
                ArrayList<AuxiliarCorte> corPadre = new ArrayList<AuxiliarCorte>();
                incluirTodos(copia);
                Elemento primerAd = crearElementoCorte(elemSel, elemSelPos, elemSelCoorX, elemSelCoorY, diagramaNuevo);
                // For the direct children of elemSel, only 'L' lines and cuts are recreated,
                // inside primerAd and with the same shift. The children of each recreated cut are
                // queued with their new container so they land inside it.
                if (elemSel.getElementosIncluidos()!=null) {
                    for (int i = 0; i < elemSel.getElementosIncluidos().size(); i++) {
                        Elemento el = (Elemento)elemSel.getElementosIncluidos().get(i);
                        Elemento nuevo = null;
                        Elemento proceso = null;
                        if (el.getIncluir()) {
                            if (el instanceof ElementoLinea) {
                                ElementoLinea elemLinea = (ElementoLinea)el;
                                if (elemLinea.getTipoLinea()=='L') {
                                    crearElementoLinea(elemLinea, primerAd, elemSelCoorX, elemSelCoorY, diagramaNuevo);
                                }
                            }
                            else if (el instanceof ElementoCorte) {
                                Elemento ec =
                                    crearElementoCorte(el, primerAd, elemSelCoorX, elemSelCoorY, diagramaNuevo);
                                if (el.getElementosIncluidos()!=null && el.getElementosIncluidos().size()>0) {
                                    for (int j = 0; j < el.getElementosIncluidos().size(); j++) {
                                        Elemento hijo = (Elemento)el.getElementosIncluidos().get(j);
                                        corPadre.add(new AuxiliarCorte(hijo, ec));
                                    }
                                }
                            }
                        }
                    }
                }
                
                // ahora metemos los hijos de corpadre segun el en el que se encuentran
                if (corPadre.size()>0) {
                    // corPadre grows while this loop runs, and size() is read on every pass, so
                    // children queued here are visited too and the walk reaches every depth below
                    // elemSel. An iterator or for-each loop here would throw
                    // ConcurrentModificationException on add. The loop ends once no queued cut has
                    // contents.
                    for (int i = 0; i < corPadre.size(); i++) {
                        Elemento nuevo = null;
                        Elemento el = ((AuxiliarCorte)corPadre.get(i)).getIgualar();
                        if (el.getIncluir()) {
                            if (el instanceof ElementoLinea) {
                                ElementoLinea elemLinea = (ElementoLinea)el;
                                if (elemLinea.getTipoLinea()=='L') {
                                    crearElementoLinea(elemLinea, ((AuxiliarCorte)corPadre.get(i)).getSuper(),
                                        elemSelCoorX, elemSelCoorY, diagramaNuevo);
                                }
                            }
                            else if (el instanceof ElementoCorte) {
                                Elemento ec = 
                                    crearElementoCorte(el,
                                        ((AuxiliarCorte)corPadre.get(i)).getSuper(),
                                        elemSelCoorX, elemSelCoorY, diagramaNuevo);
                                if (el.getElementosIncluidos()!=null && el.getElementosIncluidos().size()>0) {
                                    for (int j = 0; j < el.getElementosIncluidos().size(); j++) {
                                        Elemento hijo = (Elemento)el.getElementosIncluidos().get(j);
                                        corPadre.add(new AuxiliarCorte(hijo, ec));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // corteM follows the innermost cut already widened, as eNuevo does in the 'L' branch,
            // so each enclosing cut is found in turn.
            Elemento corteM = eNuevo;
            incluirTodos(copia);
            for (int i = copia.getElementos().size()-1; i >= 0; i--) {
                Elemento el = (Elemento)copia.getElementos().get(i);
                // elemSelPos is skipped because eNuevo has replaced it.
                if (!el.equals(elemSelPos) && !el.equals(eNuevo)) {
                    if (el.getIncluir()) {
                        if (superElemCorte==0) {
                            diagramaNuevo.setElemento(el);
                        }
                        else {
                            boolean esta = false;
                            if (el instanceof ElementoCorte) {
                                if (el.getElementosIncluidos()!=null) {
                                    for (int j = 0; j < el.getElementosIncluidos().size(); j++) {
                                        if (((Elemento)el.getElementosIncluidos().get(j)).equals(corteM)) {
                                            esta = true;
                                            break;
                                        }
                                    }
                                    if (esta) {
                                        GraficoCorte g = new GraficoCorte();
                                        g.setCoordenadaA(el.getGrafico().getCoordenadaA());
                                        // A cut holding corteM grows by corteCoorX and corteCoorY
                                        // so it still contains the enlarged cut.
                                        g.setCoordenadaBx(el.getGrafico().getCoordenadaBx() + corteCoorX);
                                        g.setCoordenadaBy(el.getGrafico().getCoordenadaBy() + corteCoorY);
                                        ElementoCorte ec = new ElementoCorte(g, el.getArea(), el.getCortes());
                                        ec.setElementosIncluidos(el.getElementosIncluidos());
                                        diagramaNuevo.setElemento(ec);
                                        // ahora en la copia queremos poner la copia del elemento que
                                        // contiene ahora
                                        Elemento padre = getArea(el, copia);
                                        padre.getElementosIncluidos().remove(el);
                                        padre.incluirElemento(ec);
                                        corteM = ec;
                                    }
                                    else {
                                        // solo metemos el elemento si no esta mas arriba del punto de inicio
                                        // en x, se le metera un corte para que se pueda insertar el elemento nuevo
                                        if (el.getGrafico().getCoordenadaAx() > coorX) {
                                            Elemento padre = getArea(el, copia);
                                            padre.getElementosIncluidos().remove(el);
                                            Elemento ec = 
                                                crearElementoCorte(el, padre, elemSelCoorX, 0, diagramaNuevo);
                                            ec.setElementosIncluidos(el.getElementosIncluidos());
                                        }
                                        else {
                                            diagramaNuevo.setElemento(el);
                                        }
                                    }
                                }
                                else {
                                    if (el.getGrafico().getCoordenadaAx() > coorX) {
                                        Elemento padre = getArea(el, copia);
                                        padre.getElementosIncluidos().remove(el);
                                        Elemento ec =
                                            crearElementoCorte(el, padre, elemSelCoorX, 0, diagramaNuevo);
                                        ec.setElementosIncluidos(new ArrayList<Elemento>());
                                    }
                                    else {
                                        diagramaNuevo.setElemento(el);
                                    }
                                }
                            }
                            else if (el instanceof ElementoHoja) {
                                // el elemento nuevo introducido sera una hoja
                                GraficoHoja g = new GraficoHoja();
                                g.setCoordenadaA(el.getGrafico().getCoordenadaA());
                                // Every leaf grows by corteCoorX + elemSelAnch in width and
                                // corteCoorY + SEPARACION in height, whether or not it holds the
                                // new element.
                                g.setCoordenadaBx(el.getGrafico().getCoordenadaBx() + corteCoorX + elemSelAnch);
                                g.setCoordenadaBy(el.getGrafico().getCoordenadaBy() + corteCoorY + SEPARACION);
                                ElementoHoja eh = new ElementoHoja(g, el.getArea(), el.getCortes());
                                eh.setElementosIncluidos(el.getElementosIncluidos());
                                diagramaNuevo.setElemento(eh);
                            }
                            else {
                                // Of the remaining elements right of coorX, only 'L' lines are
                                // recreated with the shift. Any other element there is left out of
                                // the new diagram.
                                if (el.getGrafico().getCoordenadaAx() > coorX) {
                                    if (el instanceof ElementoLinea) {
                                        ElementoLinea elemLinea = (ElementoLinea)el;
                                        if (elemLinea.getTipoLinea()=='L') {
                                            Elemento padre = getArea(el, copia);
                                            crearElementoLinea(elemLinea, padre, elemSelCoorX, 0, diagramaNuevo);
                                            // si el elemento la esta incluido, hay que sacarla de la
                                            // lista de elementos incluidos del padre
                                            padre.getElementosIncluidos().remove(el);
                                            // si tiene ramificaciones, tambien se sacan de la
                                            // lista de elementos incluidos del padre
                                            if (el.getRamificaciones()!=null) {
                                                for (int j = 0; j < el.getRamificaciones().size(); j++) {
                                                    Elemento ximple = (Elemento)el.getRamificaciones().get(j);
                                                    padre.getElementosIncluidos().remove(ximple);
                                                }
                                            }
                                        }
                                    }
                                }
                                else {
                                    diagramaNuevo.setElemento(el);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // The coding is carried over unchanged. Element references are rewritten only after every
        // element has been added, and drawing comes last.
        diagramaNuevo.setCodificacionDiagrama(
            diagramaActual.getCodificacionDiagrama());
        // cambiamos las referencias a elementos
        diagramaNuevo.setElementos(
                cambiaListaElem(diagramaNuevo.getElementos()));
        diagramaNuevo.getVista().dibujar();
    }
}
