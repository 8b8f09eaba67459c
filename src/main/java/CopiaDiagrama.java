/*
 * Builds a new Diagrama whose elements copy those of a given diagram, and finds the copies of one
 * or two selected originals. The constructor only records the original list and a fresh target
 * diagram. getCopia then runs igualar: it starts from the first sheet, copies 'L' lines with their
 * letters and branches, and copies nested cortes through a growing queue of (original child, new
 * parent) pairs. Last, it sorts the new list by type and corte position. Each crear method clears
 * the original's incluir flag and updates elemSelN or elemSelPosN when it meets a selected
 * original, so getElemSel and getElemSelPos have results only after getCopia.
 */
import java.util.ArrayList;

public class CopiaDiagrama{
  private Diagrama diagNuevo;
  /**
   * listaA is the source diagram's own list, not a copy; listaN is the new diagram's list, which
   * the copy methods fill through setElemento.
   */
  private ArrayList listaN, listaA;
  /**
   * The ...A fields hold the selected originals passed in; the ...N fields get their copies while
   * igualar runs and stay null if that original is never copied.
   */
  private Elemento elemSelA, elemSelN, elemSelPosA, elemSelPosN;
  private boolean pos;

  public CopiaDiagrama(Diagrama diagrama, Elemento elemento, Elemento elemento2){
    this.listaA = diagrama.getElementos();
    this.diagNuevo = new Diagrama();
    this.listaN = diagNuevo.getElementos();
    this.elemSelA = elemento;
    // A null second selection turns pos off, so the copy methods skip the second equals check and
    // elemSelPosN stays null.
    if(elemento2 == null){
      this.pos = false;
      this.elemSelPosA = null;
      this.elemSelPosN = null;
    }
    else{
      this.pos = true;
      this.elemSelPosA = elemento2;
    }
  }
  public Diagrama getCopia(){
    igualar();
    // Because listaN was taken from diagNuevo in the constructor, setElementos hands back that
    // same list, now sorted.
    diagNuevo.setElementos(cambiaListaElem(listaN));
    return diagNuevo;
  }

  public Elemento getElemSel(){
    return this.elemSelN;
  }
  public Elemento getElemSelPos(){
    return this.elemSelPosN;
  }
  private void igualar(){
    // Marks every original as pending; each copy method clears the flag on the original it copies,
    // so an element reached a second time is skipped, for example a branch also listed in the
    // sheet. The originals keep the cleared flags afterwards.
    incluirTodos();
    ArrayList auxCorte = new ArrayList();
    ElementoHoja hojaNueva = null;
    Elemento hojaOriginal = null;
    Elemento aux;
    // Only the first ElementoHoja in the original list is copied, and the code below expects one
    // to exist.
    for(int b=0;b<listaA.size();b++){
      aux = (Elemento)listaA.get(b);
      if(aux instanceof ElementoHoja){
        hojaNueva = crearHoja(aux);
        hojaOriginal = aux;
        break;
      }
    }
    if(hojaOriginal.getElementosIncluidos() != null &&
         hojaOriginal.getElementosIncluidos().size() > 0){
      for(int r=0;r< hojaOriginal.getElementosIncluidos().size();r++){
        aux = (Elemento)hojaOriginal.getElementosIncluidos().get(r);
        // Only 'L' lines and cortes are copied from the sheet's list; letters and lines of other
        // types enter the copy only as letters or branches of an 'L' line.
        if(aux.getIncluir()){
          if((aux instanceof ElementoLinea) && aux.getTipoLinea() == 'L'){
            crearLineaCompleta(aux,hojaNueva);
          }
          else if(aux instanceof ElementoCorte){
            ElementoCorte corteNuevo = crearCorte(aux,hojaNueva);
            if(aux.getElementosIncluidos() != null &&
                aux.getElementosIncluidos().size() > 0){
              for(int s=0;s< aux.getElementosIncluidos().size();s++){
                Elemento aux2 = (Elemento)aux.getElementosIncluidos().get(s);
                // Children are not copied here: each is queued with the new corte as its future
                // parent, and the queue loop below copies it.
                AuxiliarCorte auxCort = new AuxiliarCorte(aux2, corteNuevo);
                auxCorte.add(auxCort);
              }
            }
          }
        }

      }
    }
    // La lista crece mientras se recorre, así se copian los cortes anidados
    if(auxCorte.size() > 0){
      for(int c=0;c<auxCorte.size();c++){
        AuxiliarCorte aux5 = (AuxiliarCorte)auxCorte.get(c);
        Elemento aux2 = aux5.getIgualar();
        // Each queued child goes into the copy of its own corte, not into the sheet; a nested
        // corte queues its children in turn, so a corte two levels deep is copied after all
        // first-level children.
        if(aux2.getIncluir()){
          if((aux2 instanceof ElementoLinea) && aux2.getTipoLinea() == 'L'){
            crearLineaCompleta(aux2,aux5.getSuper());
          }
          else if(aux2 instanceof ElementoCorte){
            ElementoCorte corteNuevo =crearCorte(aux2,aux5.getSuper());
            if(aux2.getElementosIncluidos() != null &&
                aux2.getElementosIncluidos().size() > 0){
              for(int s=0;s< aux2.getElementosIncluidos().size();s++){
                Elemento aux3 =  (Elemento)aux2.getElementosIncluidos().get(s);
                AuxiliarCorte auxCort = new AuxiliarCorte(aux3, corteNuevo);
                auxCorte.add(auxCort);
              }
            }
          }
        }
      }
    }
  }
  /**
   * The sheet copy is added to the diagram but put in no container, since it is the root that
   * every later copy hangs from.
   */
  private ElementoHoja crearHoja(Elemento elemento){
    elemento.setIncluir(false);
    GraficoHoja grafHoja = new GraficoHoja();
    grafHoja.setCoordenadaA(elemento.getGrafico().getCoordenadaA());
    grafHoja.setCoordenadaB(elemento.getGrafico().getCoordenadaB());
    ElementoHoja elemHoja = new ElementoHoja(grafHoja,elemento.getArea(),elemento.getCortes());
    this.diagNuevo.setElemento(elemHoja);
    if(elemento.equals(this.elemSelA)){
      this.elemSelN = elemHoja;
    }
    if(this.pos && elemento.equals(this.elemSelPosA)){
      this.elemSelPosN = elemHoja;
    }
    return elemHoja;
  }
   /**
    * Each branch is added to the copy list, included in the parent contenedor and registered as a
    * branch of the new line. The main line itself is added to the list and to contenedor after all
    * its branches.
    */
   private ElementoLinea crearLineaCompleta(Elemento linea, Elemento contenedor){
     ElementoLinea lineaNueva = crearLinea(linea);
     if(linea.getLetras() != null){
       for(int x=0;x<linea.getLetras().size();x++){
         Elemento aux = (Elemento)linea.getLetras().get(x);
         // Letters are added to the diagram list and included in their line only, never in
         // contenedor.
         ElementoLetra letra = crearLetra(aux);
         this.diagNuevo.setElemento(letra);
         lineaNueva.incluirElemento(letra);
       }
     }
     if(linea.getRamificaciones() != null){
       for(int u=0;u<linea.getRamificaciones().size();u++){
         Elemento aux2 = (Elemento)linea.getRamificaciones().get(u);
         ElementoLinea ramificacion = crearLinea(aux2);
         if(aux2.getLetras() != null){
           for(int x=0;x<aux2.getLetras().size();x++){
             Elemento aux = (Elemento)aux2.getLetras().get(x);
             ElementoLetra letra = crearLetra(aux);
             this.diagNuevo.setElemento(letra);
             ramificacion.incluirElemento(letra);
           }
         }
         this.diagNuevo.setElemento(ramificacion);
         contenedor.incluirElemento(ramificacion);
         lineaNueva.incluirRamificacion(ramificacion);
       }
     }
     this.diagNuevo.setElemento(lineaNueva);
     contenedor.incluirElemento(lineaNueva);

     return lineaNueva;
   }
 /**
  * Copies coordinates, area, cortes and the letter value; unlike crearCorte it does not add the
  * copy to the diagram, so the caller must.
  */
 private ElementoLetra crearLetra(Elemento letra){
   letra.setIncluir(false);
   ElementoLetra elemLetra;
   GraficoLetra grafLetra = new GraficoLetra();
   grafLetra.setCoordenadaA(letra.getGrafico().getCoordenadaA());
   grafLetra.setCoordenadaB(letra.getGrafico().getCoordenadaB());
   elemLetra = new ElementoLetra(grafLetra,letra.getArea(),letra.getCortes());
   elemLetra.setLetra(letra.getLetra());
   if(letra.equals(this.elemSelA)){
     this.elemSelN = elemLetra;
   }
   if(this.pos && letra.equals(this.elemSelPosA)){
     this.elemSelPosN = elemLetra;
   }
   return elemLetra;
 }
/**
 * The line type is carried over unchanged, and the caller adds the result to the diagram and
 * container.
 */
private ElementoLinea crearLinea(Elemento linea){
  linea.setIncluir(false);
  ElementoLinea lineaNueva = null;
  // The class of the original graphic picks the kind of new graphic; if it is none of the three,
  // the method returns null.
  if(linea.getGrafico() instanceof GraficoLineaVertical){
    GraficoLineaVertical grafVertical = new GraficoLineaVertical();
    grafVertical.setCoordenadaA(linea.getGrafico().getCoordenadaA());
    grafVertical.setCoordenadaB(linea.getGrafico().getCoordenadaB());
    lineaNueva = new ElementoLinea(grafVertical,linea.getArea(),linea.getCortes(),linea.getTipoLinea());
  }
  else if(linea.getGrafico() instanceof GraficoLineaHorizontal){
    GraficoLineaHorizontal grafHorizontal = new GraficoLineaHorizontal();
    grafHorizontal.setCoordenadaA(linea.getGrafico().getCoordenadaA());
    grafHorizontal.setCoordenadaB(linea.getGrafico().getCoordenadaB());
    lineaNueva = new ElementoLinea(grafHorizontal,linea.getArea(),linea.getCortes(),linea.getTipoLinea());
  }
  else if(linea.getGrafico() instanceof GraficoLineaArco){
    GraficoLineaArco grafArco = new GraficoLineaArco();
    grafArco.setCoordenadaA(linea.getGrafico().getCoordenadaA());
    grafArco.setCoordenadaB(linea.getGrafico().getCoordenadaB());
    lineaNueva = new ElementoLinea(grafArco,linea.getArea(),linea.getCortes(),linea.getTipoLinea());
  }
  if(linea.equals(this.elemSelA)){
    this.elemSelN = lineaNueva;
  }
  if(this.pos && linea.equals(this.elemSelPosA)){
    this.elemSelPosN = lineaNueva;
  }
  return lineaNueva;
}
/**
 * Unlike crearLinea and crearLetra, this adds the new corte to the diagram and to contenedor
 * itself, so callers only queue its children.
 */
private ElementoCorte crearCorte(Elemento corte, Elemento contenedor){
  corte.setIncluir(false);
  GraficoCorte grafCorte = new GraficoCorte();
  grafCorte.setCoordenadaA(corte.getGrafico().getCoordenadaA());
  grafCorte.setCoordenadaB(corte.getGrafico().getCoordenadaB());
  ElementoCorte elemCorte = new ElementoCorte(grafCorte,corte.getArea(),corte.getCortes());
  this.diagNuevo.setElemento(elemCorte);
  contenedor.incluirElemento(elemCorte);
  if(corte.equals(this.elemSelA)){
    this.elemSelN = elemCorte;
  }
  if(this.pos && corte.equals(this.elemSelPosA)){
    this.elemSelPosN = elemCorte;
  }
  return elemCorte;
}
  private void incluirTodos(){
    for(int l=0;l<listaA.size();l++){
      Elemento elem = (Elemento)listaA.get(l);
      elem.setIncluir(true);
    }
  }
  private ArrayList cambiaListaElem(ArrayList lista){
    // The sort changes the list it is given, listaN itself.
    Elemento aux, aux2;
    // Ordena por tipo: hojas, cortes, líneas y letras
    for(int i=0;i < lista.size();i++){
      // Bubble sort from the end. Example [Linea, Hoja, Corte]: with i=0, r=1 swaps to [Hoja,
      // Linea, Corte]; with i=1, r=2 swaps to [Hoja, Corte, Linea].
      for(int r=lista.size() - 1; r>i;r--){
        int un = r-1;
        aux = (Elemento)lista.get(r);
        aux2 = (Elemento)lista.get(un);
        // The six cases swap neighbours when the earlier one ranks after the later one in the
        // order sheet, corte, line, letter; equal types or any other type stay in place, so the
        // order within a type is kept.
        if((aux2 instanceof ElementoCorte) && (aux instanceof ElementoHoja)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
        else if((aux2 instanceof ElementoLinea) && (aux instanceof ElementoHoja)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
        else if((aux2 instanceof ElementoLinea) && (aux instanceof ElementoCorte)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
        else if((aux2 instanceof ElementoLetra) && (aux instanceof ElementoHoja)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
        else if((aux2 instanceof ElementoLetra) && (aux instanceof ElementoCorte)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
        else if((aux2 instanceof ElementoLetra) && (aux instanceof ElementoLinea)){
          lista.set(r, aux2);
          lista.set(un, aux);
        }
      }
    }
    // Ordena los cortes por coordenada x y después por y
    for(int s=0;s < lista.size();s++){
      for(int p=lista.size() - 1; p>s;p--){
        int un = p-1;
        aux = (Elemento)lista.get(p);
        aux2 = (Elemento)lista.get(un);
        // Only two adjacent cortes are compared, and after the type sort the cortes are
        // contiguous. Example: A at (50,10) then (20,30) swaps because 20<50; (20,30) then (20,5)
        // swaps on y; equal points stay.
        if((aux instanceof ElementoCorte) && (aux2 instanceof ElementoCorte)){
          if(aux.getGrafico().getCoordenadaA().x < aux2.getGrafico().getCoordenadaA().x){
            lista.set(p, aux2);
            lista.set(un, aux);
          }
          else if(aux.getGrafico().getCoordenadaA().x == aux2.getGrafico().getCoordenadaA().x){
            if(aux.getGrafico().getCoordenadaA().y < aux2.getGrafico().getCoordenadaA().y){
              lista.set(p, aux2);
              lista.set(un, aux);
            }
          }
        }
      }
    }
    return lista;
  }
}
