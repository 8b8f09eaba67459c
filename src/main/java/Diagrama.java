import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Esta clase contendrá y controlará el diagrama,
 * información sobre su vista en el EntornoDesarrollo, etc.
 */
public class Diagrama implements Serializable{

  /**
   * Número del diagrama. A partir de este número se crea
   * el título por defecto.
   */
  private static int numDiag;
  /**
   * Comentario relativo al Diagrama
   */
  private String mComentario;
  /**
   * Codificacion generada relativa al Diagrama
   */
  private String mCodifDiag;
  /**
   * Ejercicio relativo al Diagrama
   */
  private transient Ejercicio mEjercicio;
  /**
   * Título del Diagrama
   */
  private String mTitulo;
  /**
   * Indica la acción a realizar
   */
  private int mAccion;
  /**
   * Elemento del navegador asociado al Diagrama
   */
  private transient DefaultMutableTreeNode mItemNaveg;
  /**
   * Elemento del navegador asociado a la regla
   */
  private transient DefaultMutableTreeNode mItemReglaNaveg;

  /**
   * Indica el número de regla de validación
   */
  private int mRegla;

  /**
   * Vista relativa al Diagrama
   */
  private transient DiagramaVista mDiagVista;

  /**
   * Array List que contiene todos los elementos del diagrama
   */
  private ArrayList mListaElementos;

  /**
   * Constructor para esta clase
   */
  public Diagrama(){
    // This constructor leaves the title, comments and exercise null and does not advance numDiag.
    this.mListaElementos = new ArrayList();
  }

  /**
   * Constructor, asigna un título por defecto al Diagrama.
   * @param ejercicio Ejercicio al que pertenece el Diagrama.
   */
  public Diagrama(Ejercicio ejercicio){
    mItemNaveg = null;
    mItemReglaNaveg = null;
    mRegla = 0;
    mListaElementos = new ArrayList();
    mDiagVista = null;
    mComentario = new String("");
    mCodifDiag = new String("");
    mEjercicio = ejercicio;
    numDiag++;
    // The title is padded to two digits: 7 gives "Diagrama 07" and 12 gives "Diagrama 12".
    if (numDiag < 10)
      mTitulo = new String("Diagrama 0" + numDiag);
    else
      mTitulo = new String("Diagrama " + numDiag);
  }

  /**
   * Obtiene la accion relativa al Diagrama y la devuelve
   * @return Devuelve la acción a realizar
   */
  public int getAccion() {
     return mAccion;
  }

  /**
   * Obtiene la codificacion generada del Diagrama y la devuelve
   * @return Devuelve la codificacion generada
   */
  public String getCodificacionDiagrama(){
    return mCodifDiag;
  }

  /**
   * Obtiene el comentario relativo al Diagrama y lo devuelve
   * @return Devuelve el comentario relativo al Diagrama
   */
  public String getComentario(){
    return mComentario;
  }

  /**
   * Obtiene el Ejercicio al que pertenece el Diagrama y lo devuelve
   * @return Devuelve el ejercicio al que pertenece
   */
  public Ejercicio getEjercicio(){
    return mEjercicio;
  }

  /**
   * Obtiene el arraylist con todos los elementos del diagrama y lo devuelve
   * @return Devuelve el arraylist con todos los elementos del diagrama
   */
  public ArrayList getElementos(){
    // This returns the live list, not a copy; additions through setElemento show up in it.
    return mListaElementos;
  }

  /**
   * Obtiene el item del navegador relativo a un Diagrama y lo devuelve
   * @return Devuelve el item del navegador relativo a un Diagrama
   */
  public DefaultMutableTreeNode getItemNavegador(){
    return mItemNaveg;
  }

  /**
   * Devuelve el item relativo a una regla en el navegador
   * @return DefaultMutableTreeNode
   */
  public DefaultMutableTreeNode getItemReglaNavegador(){
    return mItemReglaNaveg;
  }

  /**
   * Devuelve la regla aplicada por el usuario
   * @return int
   */
  public int getRegla(){
    return mRegla;
  }

  /**
   * Obtiene el Título relativo al Diagrama y lo devuelve
   * @return Devuelve el título relativo al Diagrama
   */
  public String getTitulo(){
    return mTitulo;
  }

  /**
   * Obtiene la clase DiagramaVista relativa al Diagrama y la devuelve
   * @return Devuelve la clase DiagramaVista relativa al Diagrama
   */
  public DiagramaVista getVista(){
    return mDiagVista;
  }

  /**
   * Establece la accion a realizar
   */
  public void setAccion(int accion) {
     mAccion = accion;
  }

  /**
   * Establece la codificacion del Diagrama
   * @param codificacion Codificacion del Diagrama
   */
  public void setCodificacionDiagrama (String codificacion){
    mCodifDiag = codificacion;
  }

  /**
   * Establece el comentario relativo al Diagrama
   * @param comentario Comentario relativo al Diagrama
   */
  public void setComentario(String comentario){
    mComentario = comentario;
  }

  /**
   * Establece la Vista relativa al Diagrama
   * @param vista Vista relativa al Diagrama
   */
  public void setDiagVista(DiagramaVista vista){
    mDiagVista = vista;
  }

  /**
   * Establece el Ejercicio al que pertenece el Diagrama
   * @param ejercicio al que pertenece el Diagrama
   */
  public void setEjercicio(Ejercicio ejercicio){
    mEjercicio = ejercicio;
  }

  /**
   * Permite insertar nuevos elementos al ArrayList con todos los elementos del diagrama
   * @param nuevo Nuevo elemento de tipo Elemento
   */
  public void setElemento(Elemento nuevo){
    mListaElementos.add(nuevo);
  }

  /**
   * Permite cambiar la arrayList con todos los elementos del diagrama
   * @param nuevo ArrayList con los nuevos elementos
   */
  public void setElementos(ArrayList nuevo){
    // This replaces the list reference, so lists obtained earlier from getElementos no longer
    // reflect the diagram.
    mListaElementos = nuevo;
  }

  /**
   * Establece el item relativo al Diagrama en el navegador
   * @param arbol Item relativo al Diagrama
   */
  public void setItemNavegador(DefaultMutableTreeNode arbol){
    mItemNaveg = arbol;
  }

  /**
   * Establece el item relativo a la regla en el navegador
   * @param regla item relativo a la regla
   */
  public void setItemReglaNavegador(DefaultMutableTreeNode regla){
    mItemReglaNaveg = regla;
  }

  /**
   * Establece la regla en las validaciones a realizar
   * @param regla Regla a aplicar
   */
  public void setRegla(int regla){
    mRegla = regla;
  }

	/**
   * Establece el número del diagrama
   * @param numero Número de diagrama
   */
  public void setNumDiag(int numero){
    // Although this is an instance method, it sets the shared counter, which affects the titles of
    // all diagrams created afterwards.
    numDiag = numero;
  }

  /**
   * Establece el valor inicial de los nombres de los diagramas
   */
  public void iniciarNumDiag(){
    numDiag = 0;
  }

  /**
   * Permite marcar una vista como la ventana activa
   * si esta vista existiera, en caso contrario iniciaria su
   * ejecucion.
   */
  public void activar(){
    // A hidden view is only made visible, not selected. A vetoed selection is ignored and the
    // current selection stays.
    if (mDiagVista == null)
      inicializar();
    else{
      if(mDiagVista.isShowing() && !mDiagVista.isSelected()){
        try { mDiagVista.setSelected(true); } catch (PropertyVetoException pve) {}
      }
      if (!mDiagVista.isShowing()){
        mDiagVista.setVisible(true);
      }
    }
  }

  /**
   * Permite inicializar la vista que representa el Diagrama.
   */
  public void inicializar(){
    // Each call creates a new view and adds it to the exercise's internal panel.
    mDiagVista = new DiagramaVista(this);
    mEjercicio.getMainFrame().getPanelInterno().add(mDiagVista);
    mDiagVista.setVisible(true);
  }
}
