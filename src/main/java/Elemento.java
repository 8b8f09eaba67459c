import java.io.Serializable;
import java.util.ArrayList;

/**
 * Esta clase representa un elemento básico del Diagrama.
 * Puede haber distintos tipos de Elementos: ElementoLinea (con o sin ramificaciones),
 * ElementoLetra (tiene Letra), ElementoHoja (hojas basicas),
 * ElementoCorte (hojas que tienen Elementos en su interior)
 * (ver subclases)
 */
public class Elemento implements Serializable {
    
    protected boolean mIncluir;
    protected int mCortes; //numero de cortes del diagrama
    protected int mArea; //area del diagrama
    protected char mLetra; //Letra del Elemento
    protected char mTipoLinea; //tipo de linea; la de cierre ('R') no admite ramificaciones
    protected ArrayList mElementosIncluidos; //Elementos incluidos en el elemento
    protected ArrayList mElemLetras; //Elementos de letra (si es Elemento de linea)
    protected ArrayList mElemLineas; //Elementos de linea (si es Elemento de linea y tiene ramificaciones)
    protected Grafico mGrafico; 
    
    /** Constructor.*/
    public Elemento() {
        mIncluir = true;
        mElementosIncluidos = new ArrayList();
        // Capacity 2 matches the limit of two letters that ElementoLinea enforces.
        mElemLetras = new ArrayList(2);
        mElemLineas = new ArrayList();
        // Area and cortes stay 0 with this constructor.
        mGrafico = new Grafico(); //se construye un Elemento vacio (preparado para inicializarlo mas adelante)
    }
    /**
     * Constructor con parametros
     * @param grafico Grafico : es el objeto grafico perteneciente al Elemento que representa como se pinta
     * @param area int : Area del diagrama
     * @param cortes int : cortes del diagrama
     */    
    public Elemento(Grafico grafico, int area, int cortes){
        mIncluir = true;
        mElementosIncluidos = new ArrayList();
        mElemLetras = new ArrayList(2);
        mElemLineas = new ArrayList();
        mGrafico = grafico;
        mArea = area;
        mCortes = cortes;
    }
    public void setIncluir(boolean incluir) {
        mIncluir = incluir;
    }
    public boolean getIncluir() {
        return mIncluir;
    }
    
    public int getArea() { return mArea; }
    
    public int getCortes() {return mCortes;}
    
    public Grafico getGrafico(){ return mGrafico; }
    
    /**
     * Returns null rather than an empty list, so callers must check for null. A non-empty result
     * is the live list, not a copy.
     */
    public ArrayList getElementosIncluidos() {
        if (mElementosIncluidos.size() == 0) {
            return null;
        } else {
            return mElementosIncluidos;
        }
    }
    
    public void eliminarElemento(Elemento elem){
        mElementosIncluidos.remove(elem);
    }
    
    public void setElementosIncluidos(ArrayList listaElem) {
        // The old list is emptied before being replaced, so anyone still holding it sees it empty;
        // the element's own list handed back is kept. The letter and branch lists are not touched.
        if (listaElem != mElementosIncluidos) mElementosIncluidos.clear();
        mElementosIncluidos = listaElem;
    }
    
    public void setCortes(int cortes){
        mCortes = cortes;
    }
    
    public void setArea(int area) {
        mArea = area;
    }
    
    /**
     * Stored as given. Null is accepted, and ElementoLinea.getRamificaciones checks for it.
     */
    public void setRamificaciones(ArrayList ramificaciones) {
        mElemLineas = ramificaciones;
    }
    
    /**
     * The base class refuses every element. Subclasses that can hold others override this.
     */
    public boolean incluirElemento(Elemento elem) {
        return false;
    }
    
    public boolean incluirRamificacion(Elemento elem) {
        return false;
    }
    
    /**
     * Ignored here. Only ElementoLetra stores a letter, and the base getter always returns a
     * blank.
     */
    public void setLetra(char letra) {}
    
    public char getLetra() {
        return ' ';
    }
    
    public void setTipoLinea(char tipoLinea) {}
    
    public char getTipoLinea() {
        return ' ';
    }
    
    public ArrayList getLetras() {
        return null;
    }
    
    public ArrayList getRamificaciones() {
        return null;
    }
}
