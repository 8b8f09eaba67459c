/*
 * Keeps one exercise's texts, its hypotheses and conclusion, and the list of diagrams derived from
 * it, and builds and transforms those diagrams. inicializar makes the first diagram; when there is
 * a conclusion, generarCodificacion encodes each hypothesis and generarHipotesis draws it through
 * helpers that share diagActual and the elemActivoC, elemActivoC2, elemAntecedente,
 * elemConsecuente and elemLinea pointers. realizarAccion sends the last diagram's action to a
 * reglaN check, which either reports with errorRegla or calls aplicarReglaN. Each applier copies
 * the diagram, hides the earlier views, stores the rule on the source diagram, appends a new
 * diagram and informs the navigator. comprobarSolucion then compares the new diagram's encoding
 * with the goal.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/** esta clase guarda todos los datos referentes al ejercicio que se esta realizando
	Por tanto esta clase la invocaran otras para poder utilizar dichos datos. 
**/
public class Ejercicio implements Serializable{
		/**
		 * Diagram that addElementos writes into when called from the drawing helpers. addDiagrama
		 * points it at each new diagram, and aplicarRegla21 sets it before drawing an inserted
		 * formula, so it must be set before generarHipotesis runs.
		 */
		private transient Diagrama diagActual; 
		
		//Elementos activos
		private transient Elemento elemActivoC;
		/**
		 * Cut most recently created by negacion2 with a parent, just as elemActivoC holds the last
		 * cut from negacion. generarHipotesis reads both right after such a call to draw the
		 * negated part a second time inside that cut. Being transient, none of these pointers
		 * survive serialization.
		 */
		private transient Elemento elemActivoC2;
		/**
		 * Area where the left or first part of a compound formula is drawn. It is set by the
		 * two-area conjunction, disjunction and implication helpers, and by generarHipotesis for
		 * the outer operator.
		 */
		private transient Elemento elemAntecedente;  
 	 	/**
 	 	 * Area for the right or second part. For a conjunction it is the same element as
 	 	 * elemAntecedente; for a disjunction or an implication it is a different cut.
 	 	 */
 	 	private transient Elemento elemConsecuente; 
 	 	/**
 	 	 * Last joining line created by the 'E' path of a two-area helper, or by their 'T' paths.
 	 	 * The two-letter helpers register each new line of type 'R' on it as a branch, and letra
 	 	 * puts its letters inside it.
 	 	 */
 	 	private transient Elemento elemLinea;
		
		
		// Caracteres que contienen letras y simbolos
		private static char A = 'A';
		/**
		 * These bounds, together with A, a and z, drive the range tests. In generarCodificacion a
		 * capital counts as a predicate letter (nvar) and a lower-case letter as a variable;
		 * cambiaSolucion masks every lower-case letter.
		 */
		private static char Z = 'Z';
		private static char a = 'a';
		private static char z = 'z';
		
		/**
		 * Formula symbols recognised by generarCodificacion and cambiaSolucion. Any other
		 * character, such as a parenthesis or a space, adds nothing to either encoding.
		 */
		private static char NEG = '\u00ac';
		private static char ENT = '\u2192';
		private static char AND = '\u2227';
		private static char OR = '\u2228';
		private static char TODO = '\u2200';
		private static char EXIS = '\u2203';
		private static char IGUAL = '=';
		
		/**
		 * Area parity as stored on elements. addElementos and getTipoArea give PAR to an even
		 * number of enclosing cuts and IMPAR to an odd number, so the sheet (0 cuts) is PAR and a
		 * region inside one cut is IMPAR.
		 */
		private static int  PAR = 0;
		private static int  IMPAR = 1;
		
		//Tamaño de figura segun codificacion
		
	
		private static int ANCHO_LETRA = 15;
	 	/**
	 	 * Size of a letter box in pixels. Letters are created with this value as both their width
	 	 * and their height.
	 	 */
	 	private static int ALTO_LETRA = 15;

		/**
		 * Length of a new horizontal line, and the step used for vertical heights.
		 */
		private static int ANCHO_LINEA_HORIZONTAL = 30;
		private static int ALTO_LINEA_VERTICAL = 15;
		
		/**
		 * Horizontal room kept for an arc, and the vertical distance between the two letters it
		 * joins.
		 */
		private static int ANCHO_LINEA_ARCO = 30; 
		private static int ALTO_LINEA_ARCO = 40;
		  
		/**
		 * Margin unit between nested shapes. Most boxes grow by one to five of these, and inner
		 * cuts use half of it, which is 6 with integer division.
		 */
		private static int SEPARACION = 13;
	
// ---------------------------------------------------------------------
	// 							Propiedades
// ---------------------------------------------------------------------

	// Datos de Identificación del Ejercicio
	private String mAutor;
	private String mComentario;
	private String mFecha;
	private String mTitulo;
	
	// Hipótesis y Problema (máquina)
	private String mHipotesis;
	/**
	 * Hypotheses one to six. generarDiagrama lays them out side by side on the sheet, and an empty
	 * string skips that slot.
	 */
	private String mHipo1;
	private String mHipo2;
	private String mHipo3;
	private String mHipo4;
	private String mHipo5;
	private String mHipo6;
	private String mHipo7;
	/**
	 * Expected final formula. When it is empty, generarDiagramaInicial draws only an empty sheet
	 * and comprobarSolucion compares against mHipotesis instead. When it is set, mHipotesis
	 * becomes the first diagram's encoding.
	 */
	private String mConclusion;
	
	/**
	 * Encoding of the diagram last initialised or checked. comprobarSolucion refreshes it from the
	 * diagram it is given.
	 */
	private String mFormActual;
	/**
	 * Outcome of the last comprobarSolucion call.
	 */
	private boolean fin;	

	/**
	 * Java serialization leaves transient fields null when an exercise is read back. setMainFrame
	 * and setPeirceApp must therefore be called again before any method that shows a dialog or
	 * calls error.
	 */
	private transient MainFrame mMainFrame;
	private transient PeirceApp mPeirceApp;
	
	/**
	 * Navigator tree node. It is only stored, by setItemNavegador.
	 */
	private transient DefaultMutableTreeNode mItemNaveg;
	private transient Navegador mNavegador;
	/**
	 * Appearance given to every new graphic. Because it is transient, it stays null after
	 * deserialization until setApariencia is called.
	 */
	private transient Apariencia mApariencia;

	// Listado de Diagramas (se puede ampliar/reducir)
	private ArrayList mListaDiagramas;

// ---------------------------------------------------------------------
	// 							Métodos Públicos
// ---------------------------------------------------------------------


	public Ejercicio(MainFrame padre, PeirceApp objPApp)
	{
		// The text fields read by the length() tests in generarDiagramaInicial, generarDiagrama
		// and comprobarSolucion start as empty strings, so those tests need no null check. The
		// diagram list starts empty and is filled by inicializar or by deserialization.
		mMainFrame = padre;
		mPeirceApp = objPApp;
		mAutor = new String ("");
		mComentario = new String ("");
		mFecha = new String ("");
		mTitulo = new String ("");
		mHipotesis= new String ("");
		mHipo1= new String ("");
		mHipo2= new String ("");
		mHipo3= new String ("");
		mHipo4= new String ("");
		mHipo5= new String ("");
		mHipo6= new String ("");
		mConclusion= new String ("");
		mFormActual= new String("");
		mApariencia = new Apariencia();
		mListaDiagramas = new ArrayList();
	}//public Ejercicio()

	public Apariencia getApariencia()
	{
		return mApariencia;
	}//public Apariencia getApariencia()

	public String getAutor()
	{
		return mAutor;
	}//public String getAutor()

	public String getComentario()
	{
		return mComentario;
	}//public String getComentario()

	public String getFecha()
	{
		return mFecha;
	}//public String getFecha()

	public String getTitulo()
	{
		return mTitulo;
	}//public String getTitulo()

	/**
	 * Returns the live list, not a copy, so any change a caller makes changes the exercise's
	 * history.
	 */
	public ArrayList getListaDiagramas()
	{
		return mListaDiagramas;
	}//public ArrayList getListaDiagramas()

	/**
	 * Devuelve el Diagrama activo seleccionado
	 */
	public Diagrama getDiagramaActivo()
	{
		// First choice is the first diagram whose view is both showing and selected.
		for (int i=0; i<mListaDiagramas.size(); i++) {
			Diagrama mD = (Diagrama)mListaDiagramas.get(i);
			if (mD.getVista().isShowing() && mD.getVista().isSelected())
				return mD;
		}//for (int i=0; i<mListaDiagramas.size(); i++)
		// Otherwise this falls back to the last diagram, because the loop only returns at the
		// final index. With three diagrams and none selected it returns the third; with an empty
		// list the method returns null.
		for (int i=0; i<mListaDiagramas.size(); i++) {
			Diagrama mD = (Diagrama)mListaDiagramas.get(i);
			if (i == (mListaDiagramas.size()-1))
				return mD;
		}//for (int i=0; i<mListaDiagramas.size(); i++)
		return null;
	}//public Diagrama getDiagramaActivo()

	public MainFrame getMainFrame()
	{
		return mMainFrame;
	}//public MainFrame getMainFrame()

	public Navegador getNavegador()
	{
		return mNavegador;
	}//public Navegador getNavegador()

	public void setApariencia(Apariencia objApariencia)
	{
		mApariencia = objApariencia;
	}//public void setApariencia(Apariencia objApariencia)

	public void setAutor(String autor)
	{
		mAutor = autor;
	}//public void setAutor(String autor)

	public void setComentario(String comentario)
	{
		mComentario = comentario;
	}//public void setComentario(String comentario)

	public void setFecha(String fecha)
	{
		mFecha = fecha;
	}//public void setFecha(String fecha)

	public void setTitulo(String titulo)
	{
		mTitulo = titulo;
	}//public void setTitulo(String titulo)

	public void setHipotesis(String hipotesis){
		mHipotesis = hipotesis;
	}

	public void setHipo1(String hipo1){
		mHipo1 = hipo1;
	}
	
	public void setHipo2(String hipo2){
		mHipo2 = hipo2;
	}

	public void setHipo3(String hipo3){
		mHipo3 = hipo3;
	}

	public void setHipo4(String hipo4){
		mHipo4 = hipo4;
	}
	public void setHipo5(String hipo5){
		mHipo5 = hipo5;
	}
	public void setHipo6(String hipo6){
		mHipo6 = hipo6;
	}

	public void setConclusion(String conclusion){
		mConclusion = conclusion;
	}

	public void setMainFrame(MainFrame objPadre){
		mMainFrame= objPadre;
	}

	public void setPeirceApp(PeirceApp objPapp){
		mPeirceApp = objPapp;
	}
	public void setNavegador(Navegador objNavegador){
		mNavegador= objNavegador;
	}
	public void setItemNavegador(DefaultMutableTreeNode mItemN){
		mItemNaveg= mItemN;
	}
	

	/**
	 * Reconstruye el Navegador a partir de la lista de diagramas
	 */
	public void abrirEjercicio()
	{
		// Rebuilds the navigator for a list read from file. The first diagram starts it, and each
		// later diagram is added with the rule number stored on the diagram before it, since every
		// aplicarRegla method calls setRegla on the diagram the rule was applied to. The list must
		// hold at least one diagram, or get(0) throws.
		mNavegador = new Navegador();
		mNavegador.setEjercicio(this);
		mNavegador.inicializar((Diagrama)mListaDiagramas.get(0));
		for (int i=1; i<mListaDiagramas.size(); i++) {
			Diagrama mDAntiguo = (Diagrama)mListaDiagramas.get(i-1);
			Diagrama mDNuevo = (Diagrama)mListaDiagramas.get(i);
			// Example: with three diagrams, diagram 2 is added with diagram 1's rule and diagram 3
			// with diagram 2's rule.
			mNavegador.actualizar(mDNuevo, mDAntiguo.getRegla());
		}//for (int i=1; i<mListaDiagramas.size(); i++)
		mNavegador.actualizarComentario();
		// Needs mMainFrame, which after deserialization means setMainFrame has been called.
		mMainFrame.habilitarNavegador();
	}//public void abrirEjercicio()

	/**
	 * Crea el diagrama inicial y carga el Navegador
	 */
	public void inicializar()
	{
		
		// addDiagrama must come first, because it sets diagActual, which the drawing calls in
		// generarDiagramaInicial write into.
		Diagrama objDiagrama = addDiagrama();
		objDiagrama.setComentario("Diagrama inicial del Ejercicio sobre el que se realizará el calculo Beta mediante las Reglas de Transformación");
		cargarNavegador(objDiagrama);
		generarDiagramaInicial(objDiagrama);
	}//public void inicializar()

	/**
	 * Carga los diferentes elementos para el Navegador, e inicializa la vista
	 */
	private void cargarNavegador(Diagrama objDiagrama)
	{
		mNavegador = new Navegador();
		mNavegador.setEjercicio(this);
		mNavegador.inicializar(objDiagrama);
		mNavegador.actualizarComentario();
		mMainFrame.habilitarNavegador();
	}

	/**
	 * Crea un nuevo Diagrama, lo activa y lo añade a la lista de diagramas
	 */
	private Diagrama addDiagrama()
	{
		// Initialises and activates the diagram before adding it, then makes it the drawing
		// target. Every aplicarRegla method except aplicarRegla8 creates its new diagram here.
		Diagrama objDiagrama = new Diagrama(this);
		objDiagrama.inicializar();
		objDiagrama.activar();
		mListaDiagramas.add(objDiagrama);
		diagActual = objDiagrama;
		return objDiagrama;
	}//private Diagrama addDiagrama()

	/**
	 * A partir de una lista de sentencias, procesaremos generaremos un diagrama inicial
	 */
	private void generarDiagramaInicial(Diagrama objDiagrama)
	{
		// Genera a partir de la lista de elementos por defecto
		if (mConclusion.length() == 0) {
			// With no conclusion, the first diagram is just a sheet at (30,30) with a size of 150
			// by 150, and its encoding is a single space. As with cuts and letters elsewhere here,
			// a sheet's second point is a size.
			Point pTL = new Point(30, 30);
			Point pBR = new Point(150, 150);
			addElementos(objDiagrama, pTL, pBR, 0, 'H', ' ');
			mFormActual=" ";
			objDiagrama.setCodificacionDiagrama(mFormActual);
		} else {
			// With a conclusion, the combined hypothesis text becomes the encoding, and the
			// separate hypotheses mHipo1 to mHipo6 are drawn.
			mFormActual=mHipotesis;
			objDiagrama.setCodificacionDiagrama(mFormActual);
			generarDiagrama();
		}
	}//private void generarDiagramaInicial(Diagrama objDiagrama)

	/**
	 * Crea el elemento del tipo indicado y lo añade al diagrama
	 */
	private Elemento addElementos(Diagrama objDiagrama, Point pTL, Point pBR, int nNodo, char nomTipo, char etiqueta)
	{
		Grafico objGrafico = null;
		Elemento objElemento = null;
		int par = 0;

		if ((nNodo % 2) == 0)
			par = PAR;
		else
			par = IMPAR;
			
		switch (nomTipo) {
			case 'C':	// Corte
				objGrafico = new GraficoCorte(pTL, pBR);
				objGrafico.setApariencia(mApariencia);
				objElemento = new ElementoCorte(objGrafico, par, nNodo);
				objDiagrama.setElemento(objElemento);
				break;
			case 'E':	// Letra
				objGrafico = new GraficoLetra(pTL, pBR);
				objGrafico.setApariencia(mApariencia);
				objElemento = new ElementoLetra(objGrafico, par, nNodo);
				objDiagrama.setElemento(objElemento);						
				break;
			case 'H':	// Hoja
				objGrafico = new GraficoHoja(pTL, pBR);
				objGrafico.setApariencia(mApariencia);
				objElemento = new ElementoHoja(objGrafico, par, nNodo);
				objDiagrama.setElemento(objElemento);						
				break;
			case 'I':	// Linea
				// Lines are told apart by their two points, where B is an absolute end point.
				// Equal y gives a horizontal line. Equal x with a top y of 0 gives a vertical
				// line, which is how branch lines are built elsewhere, from y 0 down to their
				// line. Equal x otherwise gives an arc. For example, igual passes (115,80) and
				// (145,80), a horizontal line.
				if(pTL.y==pBR.y){
					objGrafico = new GraficoLineaHorizontal(pTL, pBR);	
				}else {
						if(pTL.x ==pBR.x && pTL.y==0)
							objGrafico = new GraficoLineaVertical(pTL, pBR);

						else if(pTL.x ==pBR.x && pTL.y!=0)
							objGrafico = new GraficoLineaArco(pTL, pBR);
			}
				objGrafico.setApariencia(mApariencia);
				// etiqueta is the line type kept on the element: 'L' for a main line, 'R' for a
				// branch.
				objElemento = new ElementoLinea(objGrafico, par, nNodo, etiqueta);
				objDiagrama.setElemento(objElemento);						
				break;
		}//switch (nomTipo)
		return objElemento;
	}//private Elemento addElementos(Diagrama objDiagrama, Point pTL, Point pBR, int nNodo, char nomTipo, char etiqueta)


	/**
	 * Comprueba si la codificacion del diagrama coincide con la solucion esperada
	 */
		
		public void comprobarSolucion(Diagrama objDiagrama){
		// Both sides pass through cambiaSolucion, so variable names, parentheses and double
		// negations do not affect the match. The target is the conclusion, or the combined
		// hypothesis text when there is no conclusion.
		mFormActual=objDiagrama.getCodificacionDiagrama();
			if(mConclusion.length()!=0){
				if(cambiaSolucion(mFormActual).equals(cambiaSolucion(mConclusion))){
					fin= true;
				}else{
					fin= false;
				}
			}else{
			
				if(cambiaSolucion(mFormActual).equals (cambiaSolucion(mHipotesis))){
					fin = true;
				}
				else{
					fin = false;
				}
			}
			// A match disables the rule bar and shows a success dialog with the image
			// img/Escudo.gif, which is looked up as a resource next to this class.
			if (fin){
				mMainFrame.deshabilitarBarraReglas();
				URL escudoURL = Ejercicio.class.getResource("img/Escudo.gif");
				JOptionPane.showMessageDialog(mMainFrame,
			  	"El desarrollo del cálculo mediante \n" + 
			  	"los Diagramas Beta de Peirce ha \n" + 
			  	"sido satisfactorio. \n\n" +
			  	"Ha finalizado el ejercicio con éxito.",
			  	"ENHORABUENA",
				JOptionPane.PLAIN_MESSAGE,
				new ImageIcon(escudoURL,"dibujo") );
			}else
				if(mListaDiagramas.size()>20){
					// Without a match, nothing is shown until the history passes 20 diagrams. From
					// the 21st diagram on, every non-matching step shows this warning.
					JOptionPane.showMessageDialog(mMainFrame,
			  		"Es posible que no esté llevando correctamente el \n" +
			  		"cálculo mediante los Diagramas Beta. Repase el \n" +
			  		"desarrollo e intente corregir posibles errores", 
			  		"Posible error",
			  		JOptionPane.WARNING_MESSAGE);
		}
		}
		/*
		Cambia algunos caracteres para poder trabajar con la codificacion correctamente
		*/
		private String cambiaSolucion(String CodigoRecibido){
		// Three passes build a normal form. In the first, each lower-case letter becomes '#'.
		// String.replace swaps every copy of that letter at once and keeps the length, so the
		// index loop stays valid.
		String aux= new String(CodigoRecibido);
		for(int i=0;i<aux.length();i++){
		char car= aux.charAt(i);
		if( car>= a && car<=z){
			aux= aux.replace(car, '#') ;
		}
		}
	String hoja= new String();
			// The second pass drops every parenthesis.
			for(int i=0;i<aux.length();i++){
			char car= aux.charAt(i);
			if( car!=')' && car!='('){
					hoja= hoja +car;	
			}	
			}
		String doublenegative= new String();
		for(int i=0; i<hoja.length(); i++){
		char car=hoja.charAt(i);
			// The third pass removes pairs of NEG. A NEG followed by another NEG skips both, so
			// two cancel and three leave one; a NEG at the very end reads the blank default as its
			// follower and is kept. Example: NEG NEG ( P x ) becomes NEG NEG ( P # ), then NEG NEG
			// P #, then P #.
			if(car==NEG){
				char car2 = ' ';
				try{
					car2=hoja.charAt(i+1);
				}catch(IndexOutOfBoundsException iobe){
					 
				}
				if(car2==NEG)
					i++;
				else
				doublenegative=doublenegative +car;
			}else
				doublenegative=doublenegative +car;
		}
	return doublenegative;
	}	

	/*
		Generar diagrama
	*/
	private void generarDiagrama(){
		// Lays the six hypotheses side by side and draws them on one sheet. hPoint is the corner
		// passed to generarCodificacion for the next hypothesis. hPoint2 collects the sheet size:
		// the summed widths in x and the largest far y. objEstruc stays null until the first
		// non-empty hypothesis, and each later block tests it to choose between starting the
		// layout and extending it.
		Estructura objEstruc=null;
		Estructura objEstruc1=null;
		Estructura objEstruc2=null;
		Estructura objEstruc3=null;
		Estructura objEstruc4=null;
		Estructura objEstruc5=null;
		Estructura objEstruc6=null;
		Point hPoint = new Point(30, 30);
		Point hPoint2 = new Point(0,0); 

		if(mHipo1.length()!=0){
			objEstruc1 = generarCodificacion(mHipo1, hPoint);
			// P2 from generarCodificacion is the far corner, so P2.x - P1.x is the width. For
			// example, with P1.x 30 and P2.x 200, the next hypothesis starts at x 230 and the
			// sheet width so far is 170.
			hPoint.x=objEstruc1.getP1().x+objEstruc1.getP2().x;
			hPoint.y=30;
			hPoint2.x=objEstruc1.getP2().x-objEstruc1.getP1().x;
			hPoint2.y=objEstruc1.getP2().y;
			objEstruc=objEstruc1;
		}


		if(mHipo2.length()!=0){
		if(objEstruc==null){
			objEstruc2=generarCodificacion(mHipo2,hPoint);
			hPoint.x=objEstruc2.getP1().x+objEstruc2.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc2.getP2().x-objEstruc2.getP1().x;
			hPoint2.y=objEstruc2.getP2().y;
		}
		else{
			objEstruc2=generarCodificacion(mHipo2, hPoint);
			// A later hypothesis moves the next corner right by its own width and adds its far x
			// to the sheet width. It raises the height only when it reaches lower than the ones
			// before.
			hPoint.x=hPoint.x+(objEstruc2.getP2().x-objEstruc2.getP1().x);
			hPoint.y=30;
			hPoint2.x=hPoint2.x + objEstruc2.getP2().x;					
			if(objEstruc2.getP2().y > hPoint2.y)
				hPoint2.y= objEstruc2.getP2().y;
		}
		objEstruc= objEstruc2;
		}

		if(mHipo3.length()!=0){
		if(objEstruc==null){
			objEstruc3=generarCodificacion(mHipo3,hPoint);
			hPoint.x=objEstruc3.getP1().x+objEstruc3.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc3.getP2().x-objEstruc3.getP1().x;
			hPoint2.y=objEstruc3.getP2().y;
		}
	else{
		objEstruc3=generarCodificacion(mHipo3, hPoint);
		hPoint.x=hPoint.x+(objEstruc3.getP2().x-objEstruc3.getP1().x);
		hPoint.y=30;
		hPoint2.x=hPoint2.x + objEstruc3.getP2().x;					
		if(objEstruc3.getP2().y > hPoint2.y)
			hPoint2.y= objEstruc3.getP2().y;
		}
		objEstruc= objEstruc3;
}
		if(mHipo4.length()!=0){
		if(objEstruc==null){
			objEstruc4=generarCodificacion(mHipo4,hPoint);
			hPoint.x=objEstruc4.getP1().x+objEstruc4.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc4.getP2().x-objEstruc4.getP1().x;
			hPoint2.y=objEstruc4.getP2().y;
		}
		else{
			objEstruc4=generarCodificacion(mHipo4, hPoint);
			hPoint.x=hPoint.x+(objEstruc4.getP2().x-objEstruc4.getP1().x);
			hPoint.y=30;
			hPoint2.x=hPoint2.x + objEstruc4.getP2().x;					
			if(objEstruc4.getP2().y > hPoint2.y)
				hPoint2.y= objEstruc4.getP2().y;
		}
		objEstruc= objEstruc4;
		}

		if(mHipo5.length()!=0){
		if(objEstruc==null){
			objEstruc5=generarCodificacion(mHipo5,hPoint);
			hPoint.x=objEstruc5.getP1().x+objEstruc5.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc5.getP2().x-objEstruc5.getP1().x;
			hPoint2.y=objEstruc5.getP2().y;
		}
	else{
		objEstruc5=generarCodificacion(mHipo5, hPoint);
		hPoint.x=hPoint.x+(objEstruc5.getP2().x-objEstruc5.getP1().x);
		hPoint.y=30;
		hPoint2.x=hPoint2.x + objEstruc5.getP2().x;					
		if(objEstruc5.getP2().y > hPoint2.y)
			hPoint2.y= objEstruc5.getP2().y;
	}
		objEstruc= objEstruc5;
}
		if(mHipo6.length()!=0){
		if(objEstruc==null){
			objEstruc6=generarCodificacion(mHipo6,hPoint);
			hPoint.x=objEstruc6.getP1().x+objEstruc6.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc6.getP2().x-objEstruc6.getP1().x;
			hPoint2.y=objEstruc6.getP2().y;
		}
		else{
			objEstruc6=generarCodificacion(mHipo6, hPoint);
			hPoint2.x=hPoint2.x + objEstruc6.getP2().x;					
			if(objEstruc6.getP2().y > hPoint2.y)
				hPoint2.y= objEstruc6.getP2().y;
		}
}
		// The sheet spans all hypotheses plus one SEPARACION. Its second point is a size, as for
		// every sheet created here.
		Point pTL=new Point(30,30);
		Point pBR= new Point(hPoint2.x+SEPARACION, hPoint2.y);
		// The sheet element becomes the parent that each generarHipotesis call draws into.
		Elemento elemActivo=addElementos(diagActual, pTL, pBR,0,'H',' ');
		// One Coordenada is reused: before each call its A is set to the hypothesis's corner and
		// its B to the far corner returned by generarCodificacion.
		Coordenada c= new Coordenada();

		// Only slots with text are drawn, in the same order in which they were laid out.
		if(mHipo1.length()!=0){
			c.setPointA(objEstruc1.getP1().x, objEstruc1.getP1().y);
			c.setPointB(objEstruc1.getP2().x, objEstruc1.getP2().y);
			generarHipotesis(objEstruc1.getCodif(), objEstruc1.getCodifTotal(),c, elemActivo);}

		if (mHipo2.length()!=0){	
			c.setPointA(objEstruc2.getP1().x, objEstruc2.getP1().y);
			c.setPointB(objEstruc2.getP2().x, objEstruc2.getP2().y);
			generarHipotesis(objEstruc2.getCodif(), objEstruc2.getCodifTotal(),c, elemActivo);	
		}

		if (mHipo3.length()!=0){	
			c.setPointA(objEstruc3.getP1().x, objEstruc3.getP1().y);
			c.setPointB(objEstruc3.getP2().x, objEstruc3.getP2().y);
			generarHipotesis(objEstruc3.getCodif(), objEstruc3.getCodifTotal(),c, elemActivo);	
		}

		if (mHipo4.length()!=0){	
			c.setPointA(objEstruc4.getP1().x, objEstruc4.getP1().y);
			c.setPointB(objEstruc4.getP2().x, objEstruc4.getP2().y);
			generarHipotesis(objEstruc4.getCodif(), objEstruc4.getCodifTotal(),c, elemActivo);	
		}

		if (mHipo5.length()!=0){	
		c.setPointA(objEstruc5.getP1().x, objEstruc5.getP1().y);
		c.setPointB(objEstruc5.getP2().x, objEstruc5.getP2().y);
		generarHipotesis(objEstruc5.getCodif(), objEstruc5.getCodifTotal(),c, elemActivo);	
		}
		if (mHipo6.length()!=0){	
		c.setPointA(objEstruc6.getP1().x, objEstruc6.getP1().y);
		c.setPointB(objEstruc6.getP2().x, objEstruc6.getP2().y);
		generarHipotesis(objEstruc6.getCodif(), objEstruc6.getCodifTotal(),c, elemActivo);	
	}
		// Sorting comes last, after every element exists, so the diagram's list ends up in the
		// order cambiaListaElem gives.
		diagActual.setElementos(cambiaListaElem(diagActual.getElementos()));
	}


    /**
     * Builds two strings of equal length, one character of cad_neg for each character of cad_usu.
     * Each case appends the same number of characters to both strings, so a position found in the
     * structural code reads the matching symbol from the user code; generarHipotesis relies on
     * this alignment.
     */
    private Estructura generarCodificacion(String cad_env, Point esquina) {
        /** Estructura generarCodificacion(String cad_env, Point esquina)
              Genera la codificación de una fórmula en base a su estructura.

              Genera la estructura de proceso, formada por la codificación de la
        fórmula, su esquina, su tamaño y su representación por símbolos.
              Analiza la fórmula y genera dos códigos a partir de ella. El código
        estructural permite conocer la estructura del árbol sintáctico que
        define la fórmula en cuestión, y el código por símbolos permite
        trabajar más directamente con la fórmula original.
              El tamaño final es un Point con la esquina opuesta del dibujo: la
        esquina dada más el ancho (X) y el alto (Y) estimados en píxeles. Se
        calcula a partir del número de literales y signos.                    */

        int nvar=0, nand=0, nor=0, nent=0, nigu=0, nneg=0, ncuc=0, nexis=0;

        // cad_neg keeps the structure: 'A' for a capital, 'a' for a variable after a capital, 'b'
        // for a quantified variable, 'T' or 'E' for a quantifier, 'N', 'G', 'C', 'D' and 'I' for
        // the other signs, and '[' and ']' to open and close a scope.
        String cad_neg = new String("");
        String cad_usu = new String("");

        char let='?';
        int idx=0;
        char let_prox=' ';

        for(int i=0; i<cad_env.length(); i++) {
            let=cad_env.charAt(i);
            
            if(let>=a && let<=z) {  // Letra minuscula
                char let_ant=' ';
                try {
                    // At index 0, charAt(-1) throws and let_ant keeps its blank default.
                    let_ant=cad_env.charAt(i-1);
                } catch(IndexOutOfBoundsException e) {}

                // A variable right after the equals sign closes the scope at once.
                if(let_ant==IGUAL) {  // La letra hace una comparación de igualdad
                    cad_neg=cad_neg+"a"+"]";
                    cad_usu=cad_usu+let+"]";
                } else if(let_ant>=A && let_ant<=Z) {  // Variable...

                    cad_neg=cad_neg+"a";
                    cad_usu=cad_usu+let;

                    // A variable after a capital closes the scope when it is the last or
                    // next-to-last character.
                    if(i==cad_env.length()-1 || i==cad_env.length()-2) { // Si es o el último carácter o el penúltimo
                        cad_neg=cad_neg+"]";
                        cad_usu=cad_usu+"]";
                    } else {
                        // Otherwise this looks ahead to the next lower-case letter. A different
                        // variable closes the scope and the same one keeps it open; setting idx to
                        // the length ends the search. If no other variable follows, nothing is
                        // closed. In the example, x after P sees the next x and stays open, while
                        // x after Q is next-to-last and closes.
                        for(idx=i+1; idx<cad_env.length(); idx++) {
                            let_prox=cad_env.charAt(idx);

                            if(let_prox>=a && let_prox<=z) {
                                if(let_prox!=let) {
                                    cad_neg=cad_neg+"]";
                                    cad_usu=cad_usu+"]";
                                }
                                idx=cad_env.length();
                            }
                        }
                    }
                } else if(let_ant==EXIS || let_ant==TODO) {
                    cad_neg=cad_neg+"b"+"[";
                    cad_usu=cad_usu+let+"[";
                }
            } else if(let>=A && let<=Z) { // Letra mayúscula
                cad_neg=cad_neg+"A";
                cad_usu=cad_usu+let;

                nvar++;
            } else if(let==EXIS) {
                char sig1=' ', sig2=' ', sig3=' ';
                try {
                    sig1=cad_env.charAt(i+1);
                    sig2=cad_env.charAt(i+2);
                    sig3=cad_env.charAt(i+3);
                } catch(IndexOutOfBoundsException e) {}

                // A quantifier whose variable is followed by NEG and then a capital or '(' is
                // rewritten as the dual quantifier under NEG, using four characters on each side.
                // i+=2 skips the variable and the NEG, so the loop resumes after them. Near the
                // end of the string, the lookahead stops at the first missing index and the
                // remaining followers keep their blanks.
                if(sig1>=a && sig1<=z && sig2==NEG && (sig3>=A && sig3<=Z || sig3=='(')) {
                    cad_neg=cad_neg+"NTb[";  // ∃x¬ se codifica como ¬∀x
                    cad_usu=cad_usu+NEG+TODO+sig1+"[";

                    nneg++;
                    ncuc++;

                    i+=2;
                }
                else {
                    // Any other existential quantifier adds a single 'E'.
                    cad_neg=cad_neg+"E";
                    cad_usu=cad_usu+let;

                    nexis++;
                }
            } else if(let==TODO) {
                char sig1=' ', sig2=' ', sig3=' ';
                try {
                    sig1=cad_env.charAt(i+1);
                    sig2=cad_env.charAt(i+2);
                    sig3=cad_env.charAt(i+3);
                } catch(IndexOutOfBoundsException e) {}

                // The same rewrite for the universal quantifier, which becomes NEG followed by
                // EXIS.
                if(sig1>=a && sig1<=z && sig2==NEG && (sig3>=A && sig3<=Z || sig3=='(')) {
                    cad_neg=cad_neg+"NEb[";  // ∀x¬ se codifica como ¬∃x
                    cad_usu=cad_usu+NEG+EXIS+sig1+"[";

                    nneg++;
                    nexis++;

                    i+=2;
                }
                else {
                    cad_neg=cad_neg+"T";
                    cad_usu=cad_usu+let;

                    ncuc++;
                }
            }
            else if(let==NEG) {
                cad_neg=cad_neg+"N";
                cad_usu=cad_usu+let;

                nneg++;
            }
            else if(let==IGUAL) {
                cad_neg=cad_neg+"G";
                cad_usu=cad_usu+let;

                nigu++;
            }
            else if(let==AND) {
                cad_neg=cad_neg+"C";
                cad_usu=cad_usu+let;

                nand++;
            }
            else if(let==OR) {
                cad_neg=cad_neg+"D";
                cad_usu=cad_usu+let;

                nor++;
            }
            else if(let==ENT) {
                cad_neg=cad_neg+"I";
                cad_usu=cad_usu+let;

                nent++;
            }
        }

        Point tamano = new Point();

        // Estimated width in pixels. Each operator weighs several SEPARACION; one disjunction, for
        // example, adds 104. For the example, 2 capitals, 1 universal and 1 conjunction give 30 +
        // 90 + 78 + 26, so x ends 224 to the right of the corner.
        tamano.x=esquina.x + nvar*ANCHO_LETRA + (3*ncuc+nexis)*ANCHO_LINEA_ARCO
                + 3*2*nand*SEPARACION + 4*2*nor*SEPARACION + 2*2*nent*SEPARACION
                + 3*nneg*SEPARACION + nigu*2*SEPARACION + 2*SEPARACION;

        // Estimated height. The example gives 30 + 60 + 39 + 52, so y ends 181 below the corner.
        tamano.y=esquina.y + nvar*ALTO_LETRA + ANCHO_LINEA_ARCO*2
                + nand*3*SEPARACION + nor*5*SEPARACION + nent*4*SEPARACION + nneg*3*SEPARACION + ncuc*4*SEPARACION;

        // The Estructura keeps the corner, the far corner and both codes. generarDiagrama and
        // aplicarRegla21 read them back with getP1, getP2, getCodif and getCodifTotal.
        Estructura estruc = new Estructura(esquina, tamano, cad_neg, cad_usu);
        return estruc;
    }


	/**
	 * Draws one encoded formula inside elemHipotesis, within the area coorHipotesisAux. ej is the
	 * structural code and evarset the aligned user code, so evarset.charAt(k) is the symbol that
	 * ej's position k stands for. The prefix before the first '[' sets the negation and the
	 * quantifier style. The text inside the outer brackets is matched against eight elementary
	 * shapes; anything else is split into a left and a right part, and unsupported shapes call
	 * error and return.
	 */
	private void generarHipotesis(String ej, String evarset, Coordenada coorHipotesisAux, Elemento elemHipotesis){
		//valor de tipo caracter equivalente a una T o una E
		char seguroENT=' ';
		//indica si la formula esta negada o no
		boolean negado=false;
		Coordenada y;
		Elemento e;
		int aperturaOP=0;
		// aperturaOP counts the prefix signs N, T and E plus the '['. The prefix's 'b' is not
		// counted, so the inner text starts at aperturaOP + 1. For Tb[AaCAa], aperturaOP is 2 and
		// the inner text starts at index 3.
		for (int i=0;i<ej.length(); i++){
			char cc = ej.charAt(i);
			//si es la negacion
			if(cc=='N'){
				negado=true;
				aperturaOP++;
			}
			//si es una T
			if(cc=='T'){
				seguroENT='T';
				aperturaOP++;
			}
			//si es una E
			if(cc=='E'){
				seguroENT='E';
				aperturaOP++;
			}
			/*es el caso, por ejemplo de N[Ac=AbCAc]
			* esto indica que hay que procesar el guion*/
			if(cc=='['){
				// opProc is everything between this '[' and the last character, which is the
				// closing ']'. The loop ends here, so only the first bracket opens the formula.
				String opProc = ej.substring(i+1,ej.length()-1);
				//se termina el bucle
				i=ej.length();
				aperturaOP++;
				//si la formula es de la siguiente forma
				if(opProc.equals("Aa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						
						//1_letra (negada), el _, la "a" es constante no hace falta
						e=null;
						// A negated shape takes three steps. First it is drawn with a null parent,
						// which creates nothing and only returns the box. Next negacion wraps that
						// box in a cut inside elemHipotesis and stores the cut in elemActivoC.
						// Finally the shape is drawn again inside that cut. The capital sits three
						// from the end: in Tb[Aa] it is at index 3.
						y = this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), 
								seguroENT, e); 
						//2_el arco
						e=elemHipotesis;
						this.negacion(y,e);
						//3_se procesa la letra solo
						e=elemActivoC;
						// The second, real drawing of the same predicate, now inside the cut.
						this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), 
								seguroENT, e);
					}
					////si no lo esta
					else{
						//se dibuja el guion
						e=elemHipotesis;
						//1_la "a" es constante y no hace falta
						this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), seguroENT, e);
					}
				}
				else if(opProc.equals("Ga")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						
						//1_igual (negada)
						e=null;
						// Equality shapes follow the same measure, cut, draw order, using igual.
						y = this.igual(coorHipotesisAux, seguroENT, e);
						//2_el arco
						e=elemHipotesis;
						this.negacion(y, e);
						//3_se procesa el igual solo
						e=elemActivoC;
						this.igual(coorHipotesisAux, seguroENT, e);
					}
					////si no lo esta
					else{
						//se dibuja el igual
						e=elemHipotesis;
						this.igual(coorHipotesisAux, seguroENT, e);
					}
				}
				else if(opProc.equals("AaCAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_Conjuncion (negada)
						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
						//2
						e=elemHipotesis;
						// For AaCAa, the first capital is six from the end and the second three
						// from the end; in Tb[AaCAa] those are indexes 3 and 6.
						this.negacion(y,e);
						
						//3_se procesa la conjuncion normal
						e=this.elemActivoC;
						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la conjuncion

						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaCNAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						//1_Con (negada)
						y=this.conjuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
						
						//2_se se hace el arco
						e=elemHipotesis;
						// When the second predicate is negated, the first capital is seven from
						// the end because of the extra N. In Tb[AaCNAa] the capitals are at
						// indexes 3 and 7.
						this.negacion(y,e);
						
						//3 conjuncion normal
						e=this.elemActivoC;
						this.conjuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
					}
					else{
						// true marks the second predicate as negated, so it is drawn inside its
						// own cut.
						e=elemHipotesis;
						//se dibuja la conjuncion
						this.conjuncionIguales(coorHipotesisAux,
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								seguroENT,
								true,
								'L', 
								e);
					}
				}
				else if(opProc.equals("AaDAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_Disjuncion (negada)
						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
						
						//2 el arco
						e=elemHipotesis;
						// Disjunction shapes use disyuncionIguales, with the same letter positions
						// as the conjunction shapes.
						this.negacion(y,e);
						
						//3_se procesa la disyuncion normal
						e=this.elemActivoC;
						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la disyuncion

						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaDNAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_DISYUNCION (negada),
						y=this.disyuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
						
						//se se hace el arco
						e=elemHipotesis;
						this.negacion(y,e);
						
						//DISYUNCION normal
						e=this.elemActivoC;
						y=this.disyuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la disyuncion
						y=this.disyuncionIguales(coorHipotesisAux, 
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								seguroENT,
								true, 
								'L', 
								e);
					}
				}
				else if(opProc.equals("AaIAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						//0_IMPLICACION (negada)
						y = this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
						//1 el arco
						e=elemHipotesis;
						// Implication shapes use implicacionIguales; false means the consequent
						// letter is not negated.
						this.negacion(y,e);
						
						//2_IMPLICACION normal
						e=this.elemActivoC;
						this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la implicaccion
						this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaINAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;

						//IMPLICACION(negada)
						//0
						y=this.implicacionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
						//1
						e=elemHipotesis;
						// A negated implication with a negated consequent reads its letters seven
						// and three from the end, like the other N shapes.
						this.negacion(y,e);
						
						//IMPLICACION normal
						//2
						e=this.elemActivoC;
						this.implicacionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),seguroENT,true,'L',e);
					}
					else{
						e=elemHipotesis;
						this.implicacionIguales(coorHipotesisAux,
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								seguroENT,
								true,
								'L',
								e);
					}
				}
				//si no cumple ninguna de las anteriores: formula compuesta con parte izquierda y derecha
				else{
					//p0 es la parte izquierda y p1 la parte derecha
					String p0=new String(), p1=new String();
					//letra inicial de la parte izquierda y de la parte derecha
					char letra=' ', letra5=' ';
					//letras de la operacion de la parte izquierda
					char letraTemp=' ', letra6=' ';
					//letras de la operacion de la parte derecha
					char letraTemp2=' ', letra4=' ';
					//indica si se es parte derecha
					boolean parteDerecha=false;
					//indica si ya se leyo la letra de la parte izquierda
					boolean letraLeida=false;
					//indica el operador externo 'C', 'D','I'
					char operadorTipo=' ';
					//operadores internos de cada parte
					char operadorIzq=' ', operadorDer=' ';
					// Set when p0 holds an N after its operator, meaning its second predicate is
					// negated.
					boolean parteIzquierdaNegada=false;
					//indica si la parte derecha esta negada
					boolean negadoDer=false;
					// Set when p1 holds an N after its own operator, meaning the right part's
					// second predicate is negated.
					boolean parteDerechaDerecha=false;
					//T o E de la parte derecha
					char seguroENTDer=' ';
					//T o E de la segunda mitad de un condis
					char seguroENTCondis=' ';
					for(int c=aperturaOP+1;c<ej.length();c++){
						char cChar = ej.charAt(c);
						if(cChar!=']' && parteDerecha==false && cChar!='['){
							//p0 contiene la exp de la parte izquierda
							p0 = p0+cChar;
							if(letraLeida==false){
								letra=evarset.charAt(c);
								letraLeida=true;
							}
						}
						else if(cChar==']' && parteDerecha==false){
							// The left part ends at its own closing bracket; any later ']' belongs
							// to p1.
							parteDerecha=true;
						}
						else if(parteDerecha && (cChar=='C' || cChar=='D' || cChar=='I') && operadorTipo==' '){
							operadorTipo = cChar;
						}
						else{
							// A second outer operator before the right part's '[' is not
							// supported.
							if(parteDerecha && (cChar=='C' || cChar=='D' || cChar=='I') && operadorTipo!=' '){
								this.error();
								return;
							}
							if(parteDerecha && cChar=='N'){
								negadoDer=true;
							}
							else if(parteDerecha && cChar=='E'){
								seguroENTDer='E';
							}
							else if(parteDerecha && cChar=='T'){
								seguroENTDer='T';
							}
							else if(parteDerecha && cChar=='['){
								//la caracteristica de la parte derecha
								p1 = ej.substring(c+1,ej.length()-1); 
								// letra5 is the right part's first symbol, the one right after its
								// '['.
								letra5=evarset.charAt(c+1);
								//se fuerza la salida
								c=ej.length();
							}
						}
					}
					
					// negadoInd keeps the formula's leading N and decides whether the left part is
					// drawn inside a cut.
					boolean negadoInd=negado;
					
					//para "Formula compuesta OPERADOR Formula compuesta"
					Coordenada yi0=new Coordenada();//parte izquierda
					// The area is split by halving B.x. For A.x 30 and B.x 200, the left half
					// keeps x 30 with B.x 100, and the right half starts at 130 with the same B.x
					// 100.
					yi0.setPointA(coorHipotesisAux.getPointA().x, coorHipotesisAux.getPointA().y);
					yi0.setPointB(coorHipotesisAux.getPointB().x/2, coorHipotesisAux.getPointB().y);

					Coordenada yD=new Coordenada();//parte derecha
					yD.setPointA(coorHipotesisAux.getPointA().x+(coorHipotesisAux.getPointB().x/2),coorHipotesisAux.getPointA().y);
					yD.setPointB(coorHipotesisAux.getPointB().x/2, coorHipotesisAux.getPointB().y);
					
					/*estás zonas se usan en el caso de los condis.*/
					Coordenada yD0=new Coordenada();//zona izquierda de la mitad derecha
					// For a right part that holds a quantifier of its own (CONDIS), yD is halved
					// again; yD0 and yD1 are its left and right quarters.
					yD0.setPointA(yD.getPointA().x, yD.getPointA().y);
					yD0.setPointB(yD.getPointB().x/2,yD.getPointB().y);

					Coordenada yD1=new Coordenada();//zona derecha de la mitad derecha
					yD1.setPointA(yD.getPointA().x+(yD.getPointB().x/2),yD.getPointA().y);
					yD1.setPointB(yD.getPointB().x/2,yD.getPointB().y);
					
					
					//si no es una de las siguientes (elemental una h)
					if(!p0.equals("Aa") && !p0.equals("Ga") && 
							p0.length()!=0 && p1.length()!=0){
						
						//cuenta el numero de "operadores" que tiene "p0"
						int nOperador=0;
						// When there is a right part, p0 may hold at most one operator.
						for (int c=0;c<p0.length(); c++){
							if(p0.charAt(c)=='C'||p0.charAt(c)=='D'||p0.charAt(c)=='I')
								nOperador++;
						}
						if(nOperador>=2){
							this.error();
							return;
						}
						
						boolean sePretendeQueHayaOperador=false;
						
						//ALMACENAR LA LETRA PARTE IZQUIERDA
						letraTemp=letra;
						// Reads p0's operator, whether its second predicate is negated, and its
						// second capital. Adding 3 turns a position in p0 into a position in
						// evarset, because p0 starts after a three-character prefix such as Tb[;
						// one more is added when the formula starts with N.
						for(int d=0; d<p0.length();d++){
							char dChar = p0.charAt(d);
							//si no se tiene el operador y es el operador
							if(sePretendeQueHayaOperador==false && (dChar=='C' || dChar=='D' || dChar=='I')){
								operadorIzq = dChar;
								sePretendeQueHayaOperador=true;
							}
							//si es una negacion
							else if(sePretendeQueHayaOperador && dChar=='N'){
								parteIzquierdaNegada=true;
							}
							//y si no existe una letra
							else if(sePretendeQueHayaOperador && dChar=='A' && letra6==' '){
								// Example: in Tb[AaCAa]..., p0 is AaCAa. Its second 'A' is at p0
								// index 3, so letra6 is evarset.charAt(6).
								letra6=evarset.charAt(d+3+(negadoInd?1:0));
							}
						}
					}
					
					//si el p1 no es una de las siguientes(elemental una h)
					if(!p1.equals("Aa") && !p1.equals("Ga") && p1.length()!=0){
						
						//cuenta el numero de "operadores" que tiene "p1"
						int nOperador=0;
						// The right part may also hold at most one operator.
						for (int c=0;c<p1.length();c++){
							if(p1.charAt(c)=='C' || p1.charAt(c)=='D' || p1.charAt(c)=='I')
								nOperador++;
						}
						if(nOperador>=2){
							this.error();
							return;
						}
						
						boolean sePretendeQueHayaOperador=false;
						
						//ALMACENAR LA LETRA PARTE DERECHA
						letraTemp2=letra5;
						//p1 puede cambiar a "CONDIS" dentro del bucle
						for(int d=0; d<p1.length();d++){
							char dChar = p1.charAt(d);
							//si no se tiene el operador y es el operador
							if(sePretendeQueHayaOperador==false && (dChar=='C'||dChar=='D'||dChar=='I')){
								operadorDer=dChar;
								sePretendeQueHayaOperador=true;
							}
							//si es una negacion
							else if(sePretendeQueHayaOperador && dChar=='N'){
								parteDerechaDerecha=true;
							}
							else if(sePretendeQueHayaOperador && dChar!='E' && dChar!='T' && letra4==' '){
								//por cada negado se desplaza:
								int negados = 0;
								if(negadoInd){ 
									negados++;
								}
								if(negadoDer){
									negados++;
								}
								// letra4 is p1's second capital. Its evarset position is d plus 8
								// plus p0's length, plus one for each N: 3 for the first prefix, 1
								// for the ']' after p0, 1 for the outer operator and 3 for the
								// right part's own prefix.
								letra4 = evarset.charAt(d+8+p0.length()+negados);
							}
							else if(sePretendeQueHayaOperador && (dChar=='E' || dChar=='T') && letra4==' '){
								// A quantifier after p1's operator marks a CONDIS, where the right
								// part joins two quantified predicates. p1 is renamed to choose
								// that drawing path, seguroENTCondis keeps the inner quantifier's
								// style, and letra4 is read three positions further on, past that
								// quantifier's own prefix.
								seguroENTCondis=dChar;
								p1="CONDIS";
								//por cada negado se desplaza:
								int negados = 0;
								if(negadoInd){ 
									negados++;
								}
								if(negadoDer){
									negados++;
								}
								letra4 = evarset.charAt(d+11+p0.length()+negados);
							}
						}
					}
					
					//sin operador externo
					if(operadorTipo!='C' && operadorTipo!='D' && operadorTipo!='I'){
						// Without an outer operator, the only supported shape is three predicates
						// joined by two operators inside p0, not starting with N.
						int coAux = 0;
						//si se digitaron mal los operadores
						for(int b=0;b<p0.length();b++){
							char bChar = p0.charAt(b);
							if(bChar=='C' || bChar=='D' || bChar=='I')
								coAux++;
						}
						
						// Only three letters joined by two operators are drawn here, and a
						// negation at the start of p0 has no drawing.
						if(coAux!=2 || p0.charAt(0)=='N'){
							this.error();
							return;
						}
						
						// zi will hold the box of the first two letters and zd the box of the
						// third letter.
						Coordenada zi=null;
						char letra7=' ', letra8=' ', letra9=' ';
						boolean negadoInd0=false, negadoInd1=false;
						char operB=' ', operB1=' ';
						int desplazamiento=0;
						// A leading N on the formula shifts every evarset position by one.
						if(negado){
							desplazamiento=1;
						}
						// Collects the three capitals with the same +3 offset, and the two
						// operators. An N right after an operator marks the following predicate as
						// negated.
						for(int f=0;f<p0.length();f++){
							char fChar = p0.charAt(f);
							if(fChar=='A'){
								if(letra7==' '){
									letra7=evarset.charAt(f+3+desplazamiento);
								}
								else if(letra8==' '){
									letra8=evarset.charAt(f+3+desplazamiento);
								}
								else if(letra9==' '){
									letra9=evarset.charAt(f+3+desplazamiento);
								}
							}
							else if(fChar=='C' || fChar=='D' || fChar=='I'){
								if(operB==' '){
									operB=fChar;
									char siguiente=' ';
									try{
										siguiente=p0.charAt(f+1);
									}catch(IndexOutOfBoundsException ex){}
									if(siguiente=='N'){
										negadoInd0=true;
									}
								}
								else if(operB1==' '){
									operB1=fChar;
									char siguiente=' ';
									try{
										siguiente=p0.charAt(f+1);
									}catch(IndexOutOfBoundsException ex){}
									if(siguiente=='N'){
										negadoInd1=true;
									}
								}
							}
						}
						
						//dependiendo del tipo de operador se calcula la primera operacion
						if(operB=='C'){
							// First comes a measuring pass with a null parent: the first two
							// letters are laid out with line type 'R', giving zi.
							zi=this.conjuncionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',null);
						}
						else if(operB=='D'){
							zi=this.disyuncionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',null);
						}
						else if(operB=='I'){
							zi=this.implicacionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',null);
						}
						
						//la tercera letra va debajo de la primera operacion
						Point punto=new Point(zi.getPointA().x+2*SEPARACION,
								zi.getPointA().y+zi.getPointB().y+ALTO_LINEA_ARCO);
						// The third letter goes two SEPARACION right of zi's left edge and one arc
						// height below zi's bottom. It is measured inside a small cut when
						// negated.
						Coordenada zd=this.letra(punto,letra9,null);
						if(negadoInd1){
							zd=this.negacion2(zd,null);
						}
						
						//se dibuja el segundo operador
						if(operB1=='C'){
							// The second operator joins zi and zd in elemHipotesis, inside a cut
							// when the whole formula is negated. It must come before the first
							// operator is drawn, because it sets elemAntecedente, elemConsecuente
							// and elemLinea, which the next calls read.
							if(negado){
								this.negacion(this.conjuncionIguales(zi,zd,seguroENT,null),elemHipotesis);
								this.conjuncionIguales(zi,zd,seguroENT,elemActivoC);
							}
							else{
								this.conjuncionIguales(zi,zd,seguroENT,elemHipotesis);
							}
						}
						else if(operB1=='D'){
							if(negado){
								this.negacion(this.disyuncionIguales(zi,zd,seguroENT,null),elemHipotesis);
								this.disyuncionIguales(zi,zd,seguroENT,elemActivoC);
							}
							else{
								this.disyuncionIguales(zi,zd,seguroENT,elemHipotesis);
							}
						}
						else if(operB1=='I'){
							if(negado){
								this.negacion(this.implicacionIguales(zi,zd,seguroENT,null),elemHipotesis);
								this.implicacionIguales(zi,zd,seguroENT,elemActivoC);
							}
							else{
								this.implicacionIguales(zi,zd,seguroENT,elemHipotesis);
							}
						}
						
						//se dibuja la primera operacion
						if(operB=='C'){
							// The first two letters are now drawn for real inside elemAntecedente,
							// and their 'R' line is registered as a branch of elemLinea.
							this.conjuncionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						else if(operB=='D'){
							this.disyuncionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						else if(operB=='I'){
							this.implicacionIguales(coorHipotesisAux,letra7,letra8,
									seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						
						//se dibuja la tercera letra
						if(negadoInd1){
							// The third letter is created now. letra adds it to elemLinea, the
							// joining line set by the second operator, and uses its parent only
							// for the cut count.
							this.negacion2(this.letra(punto,letra9,null),elemConsecuente);
							this.letra(punto,letra9,this.elemActivoC2);
						}
						else{
							this.letra(punto,letra9,elemConsecuente);
						}
					}
					//con operador externo
					else{
						// With an outer operator, every part is first measured with a null parent
						// so the outer cuts can be sized. The parts are then drawn for real into
						// the areas those cuts provide.
						Coordenada yIzq=null;
						Coordenada yDer=null;
						Coordenada eje_p1=null;
						Coordenada eje_p2=null;
						
						//se calcula la parte izquierda
						if(p0.equals("Aa")){
							// Left part: a single predicate, an equality, or one of the two-letter
							// shapes; any other left shape is rejected.
							yIzq=this.letraLinea(yi0,letra,seguroENT,null);
						}
						else if(p0.equals("Ga")){
							yIzq=this.igual(yi0,seguroENT,null);
						}
						else{
							if(!p0.equals("AaCAa") && !p0.equals("AaDAa") && !p0.equals("AaIAa")
									&& !p0.equals("AaCNAa") && !p0.equals("AaDNAa") && !p0.equals("AaINAa")){
								this.error();
								return;
							}
							if(operadorIzq=='C'){
								yIzq=this.conjuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null);
							}
							else if(operadorIzq=='D'){
								yIzq=this.disyuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null);
							}
							else if(operadorIzq=='I'){
								yIzq=this.implicacionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null);
							}
						}
						// A negated formula puts the left part inside a cut, so its box grows by
						// negacion's margins.
						if(negadoInd){
							yIzq=this.negacion(yIzq,null);
						}
						
						//se calcula la parte derecha
						if(p1.equals("Aa")){
							// Right part: the same options as the left part, plus the CONDIS
							// shape.
							yDer=this.letraLinea(yD,letra5,seguroENTDer,null);
						}
						else if(p1.equals("Ga")){
							yDer=this.igual(yD,seguroENTDer,null);
						}
						else if(!p1.equals("AaCAa") && !p1.equals("AaDAa") && !p1.equals("AaIAa")
								&& !p1.equals("AaCNAa") && !p1.equals("AaDNAa") && !p1.equals("AaINAa")){
							if(!p1.equals("CONDIS")){
								this.error();
								return;
							}
							// A CONDIS part is measured as two quarter-width halves. Each half is
							// a predicate, or an equality when its symbol is '=', and may be
							// negated; the halves are joined by p1's operator.
							if(letraTemp2=='='){
								eje_p1=this.igual(yD0,seguroENTDer,null);
							}
							else{
								eje_p1=this.letraLinea(yD0,letraTemp2,seguroENTDer,null);
							}
							if(negadoDer){
								eje_p1=this.negacion(eje_p1,null);
							}
							if(letra4=='='){
								eje_p2=this.igual(yD1,seguroENTCondis,null);
							}
							else{
								eje_p2=this.letraLinea(yD1,letra4,seguroENTCondis,null);
							}
							if(parteDerechaDerecha){
								eje_p2=this.negacion(eje_p2,null);
							}
							// For a conjunction the two halves are simply boxed together. The
							// other operators add cuts whose margins come from negacion2.
							if(operadorDer=='C'){
								yDer=this.getCoordenadaUnion(eje_p1,eje_p2);
							}
							// eje_p1 and eje_p2 keep the halves' own sizes, since the drawing
							// below puts the cuts around them.
							else if(operadorDer=='D'){
								// Disjunction box: a cut around both halves, with each half in its
								// own cut.
								yDer=this.negacion2(this.getCoordenadaUnion(this.negacion2(eje_p1,null),this.negacion2(eje_p2,null)),null);
							}
							else if(operadorDer=='I'){
								// Implication box: a cut around the first half together with a cut
								// around the second half.
								yDer=this.negacion2(this.getCoordenadaUnion(eje_p1,this.negacion2(eje_p2,null)),null);
							}
						}
						else if(operadorDer=='C'){
							yDer=this.conjuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null);
						}
						else if(operadorDer=='D'){
							yDer=this.disyuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null);
						}
						else if(operadorDer=='I'){
							yDer=this.implicacionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null);
						}
						// A negated right part adds negacion's margins.
						if(negadoDer){
							yDer=this.negacion(yDer,null);
						}
						
						//se dibuja el operador externo
						if(operadorTipo=='C'){
							// Outer conjunction: both parts go straight into elemHipotesis.
							this.elemAntecedente=elemHipotesis;
							elemConsecuente=elemHipotesis;
						}
						else if(operadorTipo=='D'){
							// Outer disjunction: a cut in elemHipotesis, sized to hold both parts
							// each in its own cut. negacion2 stores every new cut in elemActivoC2,
							// so the outer cut is read into activoC2 before the inner cuts replace
							// it. The first inner cut becomes elemAntecedente and the second
							// elemConsecuente.
							this.negacion2(this.getCoordenadaUnion(this.negacion2(yIzq,null),this.negacion2(yDer,null)),
									elemHipotesis);
							Elemento activoC2=this.elemActivoC2;
							this.negacion2(yIzq,activoC2);
							this.elemAntecedente=this.elemActivoC2;
							this.negacion2(yDer,activoC2);
							elemConsecuente=this.elemActivoC2;
						}
						else if(operadorTipo=='I'){
							// Outer implication: one cut holds the left part directly and a second
							// cut inside it surrounds the right part.
							this.negacion2(this.getCoordenadaUnion(yIzq,this.negacion2(yDer,null)),elemHipotesis);
							Elemento activoC2=this.elemActivoC2;
							this.elemAntecedente=activoC2;
							this.negacion2(yDer,activoC2);
							elemConsecuente=this.elemActivoC2;
						}
						
						//se dibuja la parte izquierda
						if(p0.equals("Aa")){
							// The left part is drawn for real into elemAntecedente, wrapped in a
							// cut when negated, in the same measure, cut, draw order as the
							// elementary shapes.
							if(negadoInd){
								this.negacion(this.letraLinea(yi0,letra,seguroENT,null),this.elemAntecedente);
								this.letraLinea(yi0,letra,seguroENT,elemActivoC);
							}
							else{
								this.letraLinea(yi0,letra,seguroENT,this.elemAntecedente);
							}
						}
						else if(p0.equals("Ga")){
							if(negadoInd){
								this.negacion(this.igual(yi0,seguroENT,null),this.elemAntecedente);
								this.igual(yi0,seguroENT,elemActivoC);
							}
							else{
								this.igual(yi0,seguroENT,this.elemAntecedente);
							}
						}
						else if(p0.equals("AaCAa") || p0.equals("AaDAa") || p0.equals("AaIAa") || p0.equals("AaCNAa")
								|| p0.equals("AaDNAa") || p0.equals("AaINAa")){
							if(operadorIzq=='C'){
								if(negadoInd){
									this.negacion(this.conjuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.conjuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.conjuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
							else if(operadorIzq=='D'){
								if(negadoInd){
									this.negacion(this.disyuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.disyuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.disyuncionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
							else if(operadorIzq=='I'){
								if(negadoInd){
									this.negacion(this.implicacionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.implicacionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.implicacionIguales(yi0,letraTemp,letra6,seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
						}
						
						//se dibuja la parte derecha
						if(p1.equals("Aa")){
							// The right part is drawn for real into elemConsecuente.
							if(negadoDer){
								this.negacion(this.letraLinea(yD,letra5,seguroENTDer,null),elemConsecuente);
								this.letraLinea(yD,letra5,seguroENTDer,elemActivoC);
							}
							else{
								this.letraLinea(yD,letra5,seguroENTDer,elemConsecuente);
							}
						}
						else if(p1.equals("Ga")){
							if(negadoDer){
								this.negacion(this.igual(yD,seguroENTDer,null),elemConsecuente);
								this.igual(yD,seguroENTDer,elemActivoC);
							}
							else{
								this.igual(yD,seguroENTDer,elemConsecuente);
							}
						}
						else if(!p1.equals("AaCAa") && !p1.equals("AaDAa") && !p1.equals("AaIAa")
								&& !p1.equals("AaCNAa") && !p1.equals("AaDNAa") && !p1.equals("AaINAa")){
							// CONDIS: the inner operator first gets its cuts inside
							// elemConsecuente, in the same way as the outer operator did, and then
							// each half is drawn into its own area.
							if(p1.equals("CONDIS")){
								Elemento elemIzqCondis=null;
								Elemento elemDerCondis=null;
								if(operadorDer=='C'){
									elemIzqCondis=elemConsecuente;
									elemDerCondis=elemConsecuente;
								}
								else if(operadorDer=='D'){
									this.negacion2(this.getCoordenadaUnion(this.negacion2(eje_p1,null),
											this.negacion2(eje_p2,null)),elemConsecuente);
									Elemento activoC2=this.elemActivoC2;
									this.negacion2(eje_p1,activoC2);
									elemIzqCondis=this.elemActivoC2;
									this.negacion2(eje_p2,activoC2);
									elemDerCondis=this.elemActivoC2;
								}
								else if(operadorDer=='I'){
									this.negacion2(this.getCoordenadaUnion(eje_p1,this.negacion2(eje_p2,null)),
											elemConsecuente);
									Elemento activoC2=this.elemActivoC2;
									elemIzqCondis=activoC2;
									this.negacion2(eje_p2,activoC2);
									elemDerCondis=this.elemActivoC2;
								}
								// A half whose symbol is '=' is an equality and is drawn with
								// igual; otherwise it is drawn as a predicate with letraLinea.
								if(letraTemp2=='='){
									if(negadoDer){
										this.negacion(this.igual(yD0,seguroENTDer,null),elemIzqCondis);
										this.igual(yD0,seguroENTDer,elemActivoC);
									}
									else{
										this.igual(yD0,seguroENTDer,elemIzqCondis);
									}
								}
								else if(negadoDer){
									this.negacion(this.letraLinea(yD0,letraTemp2,seguroENTDer,null),elemIzqCondis);
									this.letraLinea(yD0,letraTemp2,seguroENTDer,elemActivoC);
								}
								else{
									this.letraLinea(yD0,letraTemp2,seguroENTDer,elemIzqCondis);
								}
								if(letra4=='='){
									if(parteDerechaDerecha){
										this.negacion(this.igual(yD1,seguroENTCondis,null),elemDerCondis);
										this.igual(yD1,seguroENTCondis,elemActivoC);
									}
									else{
										this.igual(yD1,seguroENTCondis,elemDerCondis);
									}
								}
								else if(parteDerechaDerecha){
									this.negacion(this.letraLinea(yD1,letra4,seguroENTCondis,null),elemDerCondis);
									this.letraLinea(yD1,letra4,seguroENTCondis,elemActivoC);
								}
								else{
									this.letraLinea(yD1,letra4,seguroENTCondis,elemDerCondis);
								}
							}
						}
						else if(operadorDer=='C'){
							if(negadoDer){
								this.negacion(this.conjuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.conjuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.conjuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
						else if(operadorDer=='D'){
							if(negadoDer){
								this.negacion(this.disyuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.disyuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.disyuncionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
						else if(operadorDer=='I'){
							if(negadoDer){
								this.negacion(this.implicacionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.implicacionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.implicacionIguales(yD,letraTemp2,letra4,seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Box enclosing two boxes side by side. The left edge comes from the first box and the top
	 * sits three SEPARACION above the higher top. The width reaches the second box's right edge,
	 * and the height runs from the higher top to the lower bottom plus five SEPARACION. Example:
	 * A(10,20) B(50,40) and A(70,30) B(40,30) give A(10,-19) and B(100,105).
	 */
	private Coordenada getCoordenadaUnion(Coordenada argC1, Coordenada argC2){
        Coordenada    result = new Coordenada();
        Point       p1 = new Point(), p2 = new Point();

        p1.x = argC1.getPointA().x;
        if (argC1.getPointA().y <= argC2.getPointA().y)
            p1.y = argC1.getPointA().y - 3 * SEPARACION;
        else
            p1.y = argC2.getPointA().y - 3 * SEPARACION;
        p2.x = argC1.getPointB().x + argC2.getPointB().x + (argC2.getPointA().x-argC1.getPointA().x)-argC1.getPointB().x;
        result.setPointA(p1.x,p1.y);
        if (argC1.getPointB().y+argC1.getPointA().y >= argC2.getPointB().y+argC2.getPointA().y)
            p2.y = argC1.getPointB().y+argC1.getPointA().y;
        else
            p2.y = argC2.getPointB().y+argC2.getPointA().y;
        if (argC1.getPointA().y <= argC2.getPointA().y)
            p2.y = p2.y - argC1.getPointA().y + SEPARACION*5;
        else
            p2.y = p2.y - argC2.getPointA().y + SEPARACION*5;
        result.setPointB(p2.x,p2.y);
        return result;
    }

	/**
	 * Reports a formula that cannot be drawn. When the history holds only the first diagram, the
	 * failure is also flagged on mPeirceApp.
	 */
	private void error(){
		JOptionPane.showMessageDialog(mMainFrame, "Ha ocurrido un error durante la generaci\u00f3n del diagrama", "Error al generar diagrama", JOptionPane.WARNING_MESSAGE);

		//asigno el error a la peirceapp si s\u00f3lo hay un diagrama que mostrar
		if(mListaDiagramas.size()==1)
			mPeirceApp.setError(true);
	}

	/**
	 * Wraps a box in a cut. With a parent, the cut is created exactly on the box with one more cut
	 * than the parent, added to the parent and remembered in elemActivoC; with null, only the
	 * bigger box is returned. That box is one SEPARACION larger on each side: A(100,50) B(60,40)
	 * becomes A(87,37) B(86,66).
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
	 * Same as negacion but with half the margins, and it stores the cut in elemActivoC2. A(100,50)
	 * B(60,40) becomes A(94,44) B(73,53), since SEPARACION/2 is 6.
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
		result.setPointA(p.x - SEPARACION/2, p.y - SEPARACION/2);
		result.setPointB(p2.x + SEPARACION, p2.y + SEPARACION);
		return result;
	}

	/**
	 * A letter box of fixed size at argPunto. With a parent, the letter is created at the parent's
	 * cut count and added to elemLinea, when that is set, rather than to the parent. The returned
	 * box starts 6 up and to the left and is 28 by 28.
	 */
	private Coordenada letra(Point argPunto, char argLetra, Elemento argElemento){
		Point			p = new Point(argPunto.x, argPunto.y),
					p2 = new Point(ANCHO_LETRA, ALTO_LETRA);
		Coordenada 	result;
		int			num;
		if (argElemento != null){
			num = argElemento.getCortes();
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
			p3.x = p1.x + p2.x / 2 - ANCHO_LINEA_HORIZONTAL / 2;
			p3.y = p1.y + p2.y / 2;
			p4.x = p3.x + ANCHO_LINEA_HORIZONTAL;
			p4.y = p3.y;
			if (argElemento != null){
				num = argElemento.getCortes();
				argElemento.incluirElemento(addElementos(diagActual, p3, p4, num,'I','L'));
			}
			result = new Coordenada();
			// Box of the 'E' equality: the line with one SEPARACION all round, 56 by 26.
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

	/**
	 * Draws a predicate: a letter right of centre and a 30-pixel line ending just left of it at
	 * the letter's mid-height. The letter is included in the line and the line in the parent. For
	 * A(30,30) B(200,100), the letter is at (146,80) and the line runs from (110,87) to (140,87).
	 */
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
			// 'T' adds an outer cut 82 by 52, starting 13 left of and 26 above the line, and an
			// inner 41 by 26 cut starting 13 up and left of the line's end. The letter counts as
			// inside the inner cut and the line as inside the outer cut.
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
	 * Draws two letters stacked ALTO_LINEA_ARCO apart, joined by an arc of the given line type
	 * from the middle of the first letter to the middle of the second. A new 'R' line becomes a
	 * branch of elemLinea. argLetra2Precede puts the second letter in its own cut, and 'T' wraps
	 * everything in an outer and an inner cut. The returned boxes have fixed sizes.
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
			// The first letter sits 14 right of the area's centre and a third of the way down. For
			// A(30,30) B(200,90) it is at (144,60), and the second letter is at (144,100).
			p3.x = p1.x + p2.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA;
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
				// p8 and p7 share x and differ in y, so addElementos makes an arc.
				Elemento  	ee = addElementos(diagActual, p8, p7, num, 'I',argTipoLineaHerencia);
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
				// The arc takes the outer cut's count, num - 1, while the letters share the inner
				// cut's count.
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
				// The second letter keeps the parent's count, even though its cut has one more.
				Elemento   	pp = addElementos(diagActual, p8, p9, num + 1, 'C', ' ');
				Elemento  	e = addElementos(diagActual, p6, p5,  num  , 'E', ' ');
				e.setLetra(argLetra2);
				Elemento  	ef = addElementos(diagActual, p10, p7, num, 'I',argTipoLineaHerencia);
				if(elemLinea!=null && ef.getTipoLinea()=='R')
					elemLinea.incluirRamificacion(ef);
				ef.incluirElemento(ee);
				ef.incluirElemento(e);
				argElemento.incluirElemento(ef);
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
				// With 'T' and a negated second letter there are three nested cuts: the outer one
				// at parent+1, the inner one at parent+2, and the letter's own cut at parent+3,
				// held by pp.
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


   // Places the line joining two equal elements in a conjunction and returns the bounding area.
   private Coordenada conjuncionIguales(Coordenada coord1,
         Coordenada coord2, char tipoLinea, Elemento elemDefAntecedente)
   {
      Point p3 = null, p4 = null;
      Elemento elemento = null, elemento1 = null, pelem = null, telem = null;
      Coordenada coordRet = null;
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      Point pAux2 = coord2.getPointA();
      Point pAux3 = coord2.getPointB();
      // 'E': a line one SEPARACION in from the first box's left edge, running from the first box's
      // middle to the second box's middle, placed in the parent. elemAntecedente and
      // elemConsecuente both become the parent, since the two parts of a conjunction share one
      // area, and the line becomes elemLinea.
      if (tipoLinea == 'E')
      {
         p3 = new Point(pAux.x + SEPARACION, pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            elemento = addElementos(diagActual, p3, p4, corte,
                  'I', 'L');
            elemLinea = elemento;
            elemDefAntecedente.incluirElemento(elemento);
            elemAntecedente = elemDefAntecedente;
            elemConsecuente = elemDefAntecedente;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p3.x - 3 * ANCHO_LINEA_ARCO, pAux.y);
         coordRet.setPointB(pAux1.x + ANCHO_LINEA_ARCO + 5 * SEPARACION,
               pAux1.y + pAux3.y + 3 * SEPARACION);
      }
      else if (tipoLinea == 'T')
      {
         // 'T': an outer cut at parent+1 holds the line and an inner cut at parent+2, and both
         // parts are drawn into that inner cut.
         p3 = new Point(pAux.x + (2 * SEPARACION), pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         Point pAux21 = new Point(p3.x - ANCHO_LINEA_ARCO + 5, pAux.y);
         Point pAux22 = new Point(pAux1.x + (ANCHO_LINEA_ARCO / 2), pAux1.y
               + pAux3.y + (3 * SEPARACION));

         Point ptAux21 = new Point(p3.x - 2 * ANCHO_LINEA_ARCO, pAux.y - SEPARACION);
         Point ptAux22 = new Point(pAux1.x + ANCHO_LINEA_ARCO + 5 * SEPARACION,
               pAux1.y + pAux3.y + 5 * SEPARACION);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();
            corte++;
            telem = addElementos(diagActual, ptAux21, ptAux22, corte,
                  'C', ' ');

            corte++;
            elemento1 = addElementos(diagActual, pAux21, pAux22, corte,
                  'C', ' ');

            pelem = addElementos(diagActual, p3, p4, corte - 1, 'I',
                  'L');
            elemLinea = pelem;
            elemDefAntecedente.incluirElemento(telem);
            telem.incluirElemento(pelem);
            telem.incluirElemento(elemento1);
            elemAntecedente = elemento1;
            elemConsecuente = elemento1;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(ptAux21.x - SEPARACION, ptAux21.y - SEPARACION);
         coordRet.setPointB(ptAux22.x + 2 * SEPARACION, ptAux22.y + 2
               * SEPARACION);
      }
      return coordRet;
   }

   // Draws two equal letters joined by a disjunction inside the given area and returns the bounding area.
   private Coordenada disyuncionIguales(Coordenada coord1, char clase1,
         char tipoLinea, char tipoLaLinea, boolean estaCerrado,
         char claseVariable, Elemento elemDefAntecedente)
   {
      // clase1 and tipoLinea carry the two letters, tipoLaLinea chooses 'E' or 'T', estaCerrado
      // puts the second letter inside one more cut, and claseVariable is the line type.
      Point p3 = null, p4 = null, p41 = null, p42 = null, p5 = null, p6 = null, p7 = null, p8 = null, p9 = null, p10 = null, p11 = null, p12 = null;
      Elemento elemento = null, elemento1 = null, elemento2 = null, elemento3 = null, elemento4 = null, elemento5 = null, elemento6 = null;
      Coordenada coordRet = null;
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      // 'E': a cut at parent+1 holds one cut around each letter at parent+2. The joining line
      // stays at the parent's count (corte - 2) and is added to the parent directly.
      if ((tipoLaLinea == 'E') && !estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + (2 * SEPARACION), p42.y + SEPARACION);
         p11 = new Point(p5.x - SEPARACION - SEPARACION / 2, p5.y - (2 * SEPARACION));
         p12 = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION
               + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p9, p10, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            elemento5 = addElementos(diagActual, p5, p6, corte - 2, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento5);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p11.x - 2 * SEPARACION, p11.y - SEPARACION);
         coordRet.setPointB(p12.x + 4 * SEPARACION, p12.y + 2 * SEPARACION);

      }
      else if ((tipoLaLinea == 'T') && !estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + (2 * SEPARACION), p42.y + SEPARACION);
         p11 = new Point(p5.x - SEPARACION - ANCHO_LINEA_ARCO, p5.y - (2 * SEPARACION));
         p12 = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
               4 * SEPARACION + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p9, p10, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            // 'T': the line sits inside the outer cut, at that cut's count (corte - 1).
            elemento5 = addElementos(diagActual, p5, p6, corte - 1, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento5);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);

         }

         coordRet = new Coordenada();
         coordRet.setPointA(p11.x - SEPARACION, p11.y - SEPARACION);
         coordRet.setPointB(p12.x + 2 * SEPARACION, p12.y + 2 * SEPARACION);
      }
      else if ((tipoLaLinea == 'E') && estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION / 2, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION / 2, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + SEPARACION, p42.y + SEPARACION);
         p11 = new Point(p9.x - SEPARACION / 2, p9.y - SEPARACION / 2);
         p12 = new Point(p10.x + SEPARACION, p10.y + SEPARACION);
         Point pAux31 = new Point(p5.x - (2 * SEPARACION), p5.y - (2 * SEPARACION));
         Point pAux32 = new Point(4 * SEPARACION + ANCHO_LETRA, 4 * SEPARACION
               + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, pAux31, pAux32, corte,
                  'C', ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            // Closed: a third cut, at parent+3, sits inside the second letter's cut.
            elemento6 = addElementos(diagActual, p9, p10, corte + 1,
                  'C', ' ');
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            elemento5 = addElementos(diagActual, p5, p6, corte - 2, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento5);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
            elemento2.incluirElemento(elemento6);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(pAux31.x - 2 * SEPARACION, pAux31.y - SEPARACION);
         coordRet.setPointB(pAux32.x + 4 * SEPARACION, pAux32.y + 2 * SEPARACION);

      }
      else if ((tipoLaLinea == 'T') && estaCerrado)
      {
         p3 = new Point(pAux.x + pAux1.x / 2 + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA)
               / 2 - ANCHO_LETRA, pAux.y + pAux1.y / 3);
         p4 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p41 = new Point(p3.x, p3.y + ALTO_LINEA_ARCO);
         p42 = new Point(ANCHO_LETRA, ALTO_LETRA);
         p5 = new Point(p4.x / 2 + p3.x - SEPARACION / 2, p4.y / 2 + p3.y);
         p6 = new Point(p5.x, p42.y / 2 + p41.y);
         p7 = new Point(p3.x - SEPARACION, p3.y - SEPARACION / 2);
         p8 = new Point(p4.x + (2 * SEPARACION), p4.y + SEPARACION);
         p9 = new Point(p41.x - SEPARACION / 2, p41.y - SEPARACION / 2);
         p10 = new Point(p42.x + SEPARACION, p42.y + SEPARACION);
         p11 = new Point(p9.x - SEPARACION / 2, p9.y - SEPARACION / 2);
         p12 = new Point(p10.x + SEPARACION, p10.y + SEPARACION);
         Point pAux31 = new Point(p5.x - (SEPARACION + ANCHO_LINEA_ARCO), p5.y
               - (2 * SEPARACION));
         Point pAux32 = new Point(4 * SEPARACION + ANCHO_LETRA + ANCHO_LINEA_ARCO,
               4 * SEPARACION + ALTO_LINEA_ARCO);

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            corte++;
            elemento3 = addElementos(diagActual, pAux31, pAux32, corte,
                  'C', ' ');
            corte++;
            elemento1 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p11, p12, corte, 'C',
                  ' ');
            elemento = addElementos(diagActual, p3, p4, corte, 'E',
                  ' ');
            elemento.setLetra(clase1);
            elemento6 = addElementos(diagActual, p9, p10, corte + 1,
                  'C', ' ');
            elemento4 = addElementos(diagActual, p41, p42, corte, 'E',
                  ' ');
            elemento4.setLetra(tipoLinea);
            elemento5 = addElementos(diagActual, p5, p6, corte - 1, 'I',
                  claseVariable);
            if (elemLinea != null)
            {
               if (elemento5.getTipoLinea() == 'R')
               {
                  elemLinea.incluirRamificacion(elemento5);
               }
            }
            elemento5.incluirElemento(elemento);
            elemento5.incluirElemento(elemento4);
            elemDefAntecedente.incluirElemento(elemento3);
            elemento3.incluirElemento(elemento5);
            elemento3.incluirElemento(elemento1);
            elemento3.incluirElemento(elemento2);
            elemento2.incluirElemento(elemento6);
         }

         coordRet = new Coordenada();
         coordRet.setPointA(pAux31.x - SEPARACION, pAux31.y - SEPARACION);
         coordRet.setPointB(pAux32.x + 2 * SEPARACION, pAux32.y + 2 * SEPARACION);
      }
      return coordRet;
   }

   // Encloses two equal areas in a disjunction, joins them with a line and returns the bounding area.
   private Coordenada disyuncionIguales(Coordenada coord1, Coordenada coord2,
         char tipoLinea, Elemento elemDefAntecedente)
   {
      Point p3 = null, p4 = null, p5 = null, p6 = null, p7 = null, p8 = null;
      Elemento elemento = null, elemento1 = null, elemento2 = null, pelem = null;
      Coordenada coordRet = null;
      Point pAux = coord1.getPointA();
      Point pAux1 = coord1.getPointB();
      Point pAux2 = coord2.getPointA();
      Point pAux3 = coord2.getPointB();
      // 'E': a line in the parent joins the middles of the two boxes. A cut at parent+1 holds two
      // cuts at parent+2 drawn exactly on the given boxes. Those two become elemAntecedente and
      // elemConsecuente, so each part is later drawn in its own cut.
      if (tipoLinea == 'E')
      {
         p3 = new Point(pAux.x + SEPARACION, pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         p5 = new Point(pAux.x, pAux.y);
         p6 = new Point(pAux1.x, pAux1.y);

         p7 = new Point(pAux2.x, pAux2.y);
         p8 = new Point(pAux3.x, pAux3.y);

         Point p31 = new Point(p3.x - ANCHO_LINEA_ARCO + 5, pAux.y - (SEPARACION));
         Point p41 = new Point(pAux1.x + (ANCHO_LINEA_ARCO / 2) + SEPARACION,
               pAux1.y + pAux3.y + (4 * SEPARACION) + (SEPARACION / 2));

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();

            elemento = addElementos(diagActual, p3, p4, corte, 'I',
                  'L');
            elemLinea = elemento;

            corte++;
            pelem = addElementos(diagActual, p31, p41, corte, 'C',
                  ' ');

            corte++;
            elemento1 = addElementos(diagActual, p5, p6, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemDefAntecedente.incluirElemento(elemento);
            elemDefAntecedente.incluirElemento(pelem);
            pelem.incluirElemento(elemento1);
            pelem.incluirElemento(elemento2);
            elemAntecedente = elemento1;
            elemConsecuente = elemento2;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p31.x - 3 * SEPARACION, p31.y - SEPARACION);
         coordRet.setPointB(p41.x + 4 * SEPARACION, p41.y + 2 * SEPARACION);
      }
      else if (tipoLinea == 'T')
      {
         // 'T': the enclosing cut also holds the line.
         p3 = new Point(pAux.x + (2 * SEPARACION), pAux.y + (pAux1.y / 2));
         p4 = new Point(p3.x, pAux2.y + (pAux3.y / 2));
         p5 = new Point(pAux.x, pAux.y);
         p6 = new Point(pAux1.x, pAux1.y);

         p7 = new Point(pAux2.x, pAux2.y);
         p8 = new Point(pAux3.x, pAux3.y);

         Point p31 = new Point(p3.x - (2 * ANCHO_LINEA_ARCO), pAux.y - (SEPARACION));
         Point p41 = new Point(pAux1.x + ANCHO_LINEA_ARCO + 3 * SEPARACION,
               pAux1.y + pAux3.y + (5 * SEPARACION));

         if (elemDefAntecedente != null)
         {
            int corte = elemDefAntecedente.getCortes();
            corte++;
            pelem = addElementos(diagActual, p31, p41, corte, 'C',
                  ' ');

            elemento = addElementos(diagActual, p3, p4, corte, 'I',
                  'L');
            elemLinea = elemento;
            corte++;
            elemento1 = addElementos(diagActual, p5, p6, corte, 'C',
                  ' ');
            elemento2 = addElementos(diagActual, p7, p8, corte, 'C',
                  ' ');
            elemDefAntecedente.incluirElemento(pelem);
            pelem.incluirElemento(elemento);
            pelem.incluirElemento(elemento1);
            pelem.incluirElemento(elemento2);
            elemAntecedente = elemento1;
            elemConsecuente = elemento2;
         }

         coordRet = new Coordenada();
         coordRet.setPointA(p31.x - SEPARACION, p31.y - SEPARACION);
         coordRet.setPointB(p41.x + 2 * SEPARACION, p41.y + 2 * SEPARACION);
      }
      return coordRet;
   }

	
	
	/** Añade dentro de elemActual dos letras unidas por una linea, con sus cortes,
	 * y devuelve la coordenada que ocupa el conjunto. */
	private Coordenada implicacionIguales(Coordenada diagrama, char letra, char letraCons, char tipo, 
			boolean invertido, char letraLinea, Elemento elemActual) {
		
		Coordenada punto = null;
		
		Point dibujo = diagrama.getPointA();
		Point tamano = diagrama.getPointB();
		
		// 'E': a cut at parent+1 holds the first letter, and a cut at parent+2 surrounds the
		// second letter. The line joining them stays at the parent's count and is placed in the
		// parent.
		if (tipo == 'E' && !invertido) {
			
			Point ERGPointA = new Point(dibujo.x + (tamano.x / 2) + (ANCHO_LINEA_ARCO + SEPARACION + ANCHO_LETRA) / 2 - ANCHO_LETRA, dibujo.y + (tamano.y / 3));
			Point ERGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ELGPointA = new Point(ERGPointA.x, ERGPointA.y + ALTO_LINEA_ARCO);
			Point ELGPointB = new Point(ANCHO_LETRA, ALTO_LETRA);
			
			Point ERPointA = new Point(ERGPointB.x / 2 + ERGPointA.x - SEPARACION, ERGPointB.y / 2 + ERGPointA.y);
			Point ERPointB = new Point(ERPointA.x, ELGPointB.y / 2 + ELGPointA.y);
			
			Point PCELelLineaPointA = new Point(ELGPointA.x - SEPARACION, ELGPointA.y - SEPARACION / 2);
			Point PCELelLineaPointB = new Point(ELGPointB.x + 2 * SEPARACION, ELGPointB.y + SEPARACION);
			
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
				
				Elemento ELRgLinea = addElementos(diagActual, ERPointA, ERPointB, cortando - 2, 'I', letraLinea);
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
				
				// 'T': the line takes the outer cut's count and is placed inside that cut.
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
				// invertido adds a third cut, at parent+3, inside the consequent's cut.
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
		
		Coordenada punto = null;
		
		Point PCSelPointA = gElemento1.getPointA();
		Point PCSelPointB = gElemento1.getPointB();
		
		Point ELGSelPointA = gElemento2.getPointA();
		Point ELGSelPointB = gElemento2.getPointB();
		
		// 'E': a line in the parent, a cut at parent+1 around both boxes, and a cut at parent+2
		// drawn exactly on the second box. The outer cut becomes elemAntecedente and the inner one
		// elemConsecuente, so the second part ends up inside two cuts and the first inside one.
		if (letra == 'E') {
			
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
			
			Point PCERGRgPointA = new Point(PCSelPointA.x + 2 * SEPARACION, PCSelPointA.y + (PCSelPointB.y / 2));
			Point ERGPCPointB = new Point(PCERGRgPointA.x, ELGSelPointA.y + (ELGSelPointB.y / 2));
			
			Point ELGRgPointA = new Point(ELGSelPointA.x, ELGSelPointA.y);
			Point ELGRgPointB = new Point(ELGSelPointB.x, ELGSelPointB.y);
			
			Point PCELelConELGPointA = new Point(PCERGRgPointA.x - 2 * ANCHO_LINEA_ARCO, PCSelPointA.y - SEPARACION);
			Point PCELelConELGPointB = new Point(PCSelPointB.x + ANCHO_LINEA_ARCO + 3 * SEPARACION, ELGSelPointB.y + PCSelPointB.y
					+ 5 * SEPARACION);
			
			// 'T': the same cuts, with the line inside the outer cut.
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
		ArrayList salida = entrada;
		Elemento actual = null;
		Elemento ant = null;
		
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
		
		// Only neighbouring cuts are compared. The first pass has already put all cuts together,
		// so this pass sorts that block.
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
		// Clears every selection highlight and redraws before a rule is checked.
		ArrayList copia = diagrama.getElementos();
		
		for (int k = 0; k < copia.size(); k++) {
			((Elemento) copia.get(k)).getGrafico().setElementoDeseleccionado();
		}
		
		diagrama.getVista().dibujar();
	}
	
	/** Lanza un JOptionPane para informar de un error en la aplicación de una regla */
	private void errorRegla(String desc, String error, Diagrama diagrama){
		
		// Resets the diagram's action to 0, which matches no case in realizarAccion, and shows its
		// view again.
		JOptionPane.showMessageDialog(mMainFrame, desc, error, JOptionPane.WARNING_MESSAGE);
		diagrama.setAccion(0);
		diagrama.getVista().setVisible(true);
		
	}
	
	private void regla11(Diagrama diagrama) {
		// Erasure check: the selection must not be the sheet, and the area holding it must be PAR.
		Elemento selPrev = diagrama.getVista()
				.getElemSeleccionado();
		
		if (selPrev instanceof ElementoHoja){
			errorRegla("No se puede aplicar esta regla sobre la Hoja de Aserción",
					"Error en la aplicación de RT11", diagrama);
		}
		else {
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
		
		// With one selection, a sheet or cut in a PAR area gets a new line ('L').
		if (selPosterior == null) {
			if (selPrevio.getArea() == PAR) {
				
				if (selPrevio instanceof ElementoHoja || selPrevio instanceof ElementoCorte) TIPO = 'L'; // conectada a HA o corte
				
				if (TIPO != ' ') aplicarRegla12(diagrama, TIPO);
				else errorRegla("Debe seleccionar un área dónde insertar la linea.",
						"Error en la aplicación de RT12", diagrama);
				
			} else errorRegla("El área que seleccione debe ser par_envuelta",
					"Error en la aplicación de RT12", diagrama);
			
		} else {
			
			// With two selections, the first must be a cut or a main line and the second a PAR cut
			// or sheet that compruebaAreaI accepts as the same area or one beside it. The first
			// selection is then copied into the second ('I').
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

	/**
	 * Applies the rule armed on the last diagram in the list. Each case checks the selection and
	 * then either reports with errorRegla or appends one diagram.
	 */
	public void realizarAccion() {
		int accionActual;
		// numDiagramas is read before the rule runs, so the list length afterwards tells whether a
		// diagram was added.
		int numDiagramas = mListaDiagramas.size();
		Diagrama diag = (Diagrama) mListaDiagramas.get(mListaDiagramas.size() - 1);

		repintarSinSeleccion(diag);
		accionActual = diag.getAccion();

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
		// A rule that was applied added one diagram: it is drawn with the exercise's appearance,
		// and checked to see whether it solves the exercise.
		if (mListaDiagramas.size() > numDiagramas) {
			Diagrama nuevo = (Diagrama) mListaDiagramas.get(mListaDiagramas.size() - 1);
			for (int i = 0; i < nuevo.getElementos().size(); i++)
				((Elemento) nuevo.getElementos().get(i)).getGrafico().setApariencia(mApariencia);
			comprobarSolucion(nuevo);
		}
	}


  private void regla21(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();

    // Insertion check: the selection must be a cut in an IMPAR area. The formula is read from an
    // InsertarGrafico dialog built over mMainFrame.
    if (elemSel.getArea() == IMPAR) // Debe seleccionar IMPAR_ENVUELTA
    {
      if (elemSel instanceof ElementoCorte)
      {
        InsertarGrafico InsGraf = new InsertarGrafico(this.mMainFrame, true);
        InsGraf.setLocationRelativeTo(mMainFrame);
        InsGraf.show();
        String formula = InsGraf.getFormula();

        if (formula.length() == 0)
        {
          errorRegla("Debe introducir una fórmula para el gráfico que quiere insertar.", "Error en la aplicación de RT21", diagrama);
          return;
        }
        else
        {
          aplicarRegla21(diagrama, formula);
        }
      }
      else
      {
        errorRegla("Debe seleccionar un área dónde insertar el gráfico.",
                   "Error en la aplicación de RT21", diagrama);
      }
    }
    else
    {
      errorRegla("El área que seleccione debe ser impar_envuelta",
                 "Error en la aplicación de RT21", diagrama);
    }
  }

  private void regla22(Diagrama diagrama)
  {
    Elemento elemSeleccionado = diagrama.getVista().getElemSeleccionado();
    Elemento area;

    if (elemSeleccionado instanceof ElementoCorte ||
        (elemSeleccionado instanceof ElementoLinea && elemSeleccionado.getTipoLinea() == 'L'))
    {
      // Deiteration check: the area holding the cut or main line must be IMPAR, and compruebaAreaD
      // must find an equal element in that area or in the next one out.
      area = getArea(elemSeleccionado, diagrama);

      if (area.getArea() == IMPAR)
      {
        if (compruebaAreaD(elemSeleccionado, diagrama))
        {
          aplicarRegla22(diagrama);
        }
        else
        {
          errorRegla("No hay otra ocurrencia del gráfico \n(ni en el mismo área, ni en al área 'next-outer') \nó no se cumplen las restricciones de área 'next-outer'.",
                     "Error en la aplicación de RT22", diagrama);

        }
      }
      else
      {
        errorRegla("El elemento debe estar en área impar_envuelta",
                   "Error en la aplicación de RT22", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento a 'des-iterar'.",
                 "Error en la aplicación de RT22", diagrama);
    }
  }

  /**
   * Extension check. elemSel1 must be a horizontal line with a free end, and elemSel2 the cut or
   * sheet to reach; elemSelTemp is the area at the free end. Moving into more cuts is allowed and
   * the same count is refused. A PAR end into an IMPAR target is refused, a PAR-to-PAR move needs
   * a line without branches, and every other case is allowed.
   */
  private void regla3(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();
    Elemento elemSelTemp;
    ArrayList ramificaciones = elemSel1.getRamificaciones();
    int aux_pos = 0;

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoCorte) || (elemSel2 instanceof ElementoHoja))
        {
          elemSelTemp = getAreaExtremoLibre(elemSel1, diagrama, elemSel2);

          if (elemSelTemp.getCortes() == elemSel2.getCortes())
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT3", diagrama);
          }
          else if (elemSelTemp.getCortes() < elemSel2.getCortes())
          {
            aplicarRegla3(diagrama);
          }
          else if ( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == IMPAR))
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT3", diagrama);
          }
          else if ( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == PAR))
          {
            if (ramificaciones != null)
            {
              aux_pos = ramificaciones.size();
            }

            if (aux_pos == 0) // Si no tiene ramificaciones y es PAR-PAR
            {
              aplicarRegla3(diagrama);
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT3", diagrama);
            }
          }
          else
          {
            aplicarRegla3(diagrama); // Para los demás casos
          }
        }
        else
        {
          errorRegla("Debe seleccionar un área dónde extenderse.",
                     "Error en la aplicación de RT3", diagrama);

        }

      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT3", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT3", diagrama);
    }
  }

  /**
   * Retraction check, the mirror of regla3. Moving out to fewer cuts is allowed and the same count
   * is refused. A PAR end to an IMPAR target is refused, and an IMPAR-to-IMPAR move needs a line
   * without branches.
   */
  private void regla4(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();
    ArrayList ramificaciones = elemSel1.getRamificaciones();
    int aux_pos = 0;
    Elemento elemSelTemp;

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoCorte) || (elemSel2 instanceof ElementoHoja))
        {
          elemSelTemp = getAreaExtremoLibre(elemSel1, diagrama, null);

          if (elemSelTemp.getCortes() == elemSel2.getCortes())
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT4", diagrama);
          }
          else if (elemSelTemp.getCortes() > elemSel2.getCortes())
          {
            aplicarRegla4(diagrama);
          }
          else if( (elemSelTemp.getArea() == PAR) && (elemSel2.getArea() == IMPAR))
          {
            errorRegla("No se han cumplido las restricciones.",
                       "Error en la aplicación de RT4", diagrama);
          }
          else if ( (elemSelTemp.getArea() == IMPAR) && (elemSel2.getArea() == IMPAR))
          {
            if (ramificaciones != null)
            {
              aux_pos = ramificaciones.size();
            }

            if (aux_pos == 0) // Si no tiene ramificaciones y es IMPAR-IMPAR
            {
              aplicarRegla4(diagrama);
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT4", diagrama);
            }
          }
          else
          {
            aplicarRegla4(diagrama); // Para los demás casos
          }
        }
        else
        {
          errorRegla("Debe seleccionar un área dónde extenderse.",
                     "Error en la aplicación de RT4", diagrama);

        }
      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT4", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT4", diagrama);
    }
  }

  /**
   * Joining check: two different horizontal lines, each with a free end, of the same parity and in
   * the same area. In a PAR area they must also be equal by iguales.
   */
  private void regla5(Diagrama diagrama)
  {
    Elemento elemSel1 = diagrama.getVista().getElemSeleccionado();
    Elemento elemSel2 = diagrama.getVista().getElemSelPosterior();

    if ( (elemSel1 instanceof ElementoLinea) &&
         (elemSel1.getGrafico() instanceof GraficoLineaHorizontal))
    {
      if (extremoLibre(elemSel1))
      {
        if ( (elemSel2 instanceof ElementoLinea) &&
             (elemSel2.getGrafico() instanceof GraficoLineaHorizontal))
        {
          if (extremoLibre(elemSel2))
          {
            // Comprobamos que están ambas o IMPARES o PARES
            if ( (elemSel1.getArea() == IMPAR && elemSel2.getArea() == IMPAR) ||
                 (elemSel1.getArea() == PAR && elemSel2.getArea() == PAR))
            {
              if (!elemSel1.equals(elemSel2)) // No pueden ser las mismas
              {
                if (getArea(elemSel1, diagrama).equals(getArea(elemSel2, diagrama)))
                //Tienen que estar en la misma área
                {
                  if (elemSel1.getArea() == IMPAR && elemSel2.getArea() == IMPAR)
                  {
                    aplicarRegla5(diagrama);
                  }
                  else if (elemSel1.getArea() == PAR && elemSel2.getArea() == PAR)
                  {
                    if (iguales(elemSel1, elemSel2))
                    {
                      aplicarRegla5(diagrama);
                    }
                    else
                    {
                      errorRegla("No se han cumplido las restricciones.",
                                 "Error en la aplicación de RT5", diagrama);
                    }
                  }
                }
                else
                {
                  errorRegla("No se han cumplido las restricciones.",
                             "Error en la aplicación de RT5", diagrama);
                }
              }
              else
              {
                errorRegla("No puede seleccionarse la misma línea.",
                           "Error en la aplicación de RT5", diagrama);
              }
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT5", diagrama);
            }
          }
          else
          {
            errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                       "Error en la aplicación de RT5", diagrama);
          }
        }
        else
        {
          errorRegla("Debe seleccionar un elemento línea con el que unir la otra (LineaHorizontal).",
                     "Error en la aplicación de RT5", diagrama);
        }
      }
      else
      {
        errorRegla("Debe seleccionar un elemento línea con extremo libre.",
                   "Error en la aplicación de RT5", diagrama);
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea (LineaHorizontal).",
                 "Error en la aplicación de RT5", diagrama);
    }
  }

  /**
   * Splitting check: the selection must be a main line. In a PAR area it is always allowed; in an
   * IMPAR area only with no letters, or with two copies of the same letter.
   */
  private void regla6(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();
    int n_letras = 0;
    ArrayList letras = elemSel.getLetras();
    if ( (elemSel instanceof ElementoLinea) && (elemSel.getTipoLinea() == 'L'))
    {
      if (elemSel.getArea() == PAR)
      {
        aplicarRegla6(diagrama);
      }
      else
      {
        if (elemSel.getArea() == IMPAR)
        {
          if (letras != null)
          {
            n_letras = letras.size();
          }
          if (n_letras == 0)
          {
            aplicarRegla6(diagrama);
          }
          else
          {
            if (n_letras == 2) // si dos elementos
            {
              ElementoLetra et1 = (ElementoLetra) letras.get(0);
              ElementoLetra et2 = (ElementoLetra) letras.get(1);
              if (et1.getLetra() == et2.getLetra())
              {
                aplicarRegla6(diagrama);
              }
              else
              {
                errorRegla("No se han cumplido las restricciones.",
                           "Error en la aplicación de RT6", diagrama);
              }
            }
            else
            {
              errorRegla("No se han cumplido las restricciones.",
                         "Error en la aplicación de RT6", diagrama);
            }
          }
        }
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea.",
                 "Error en la aplicación de RT6", diagrama);
    }
  }

  /**
   * Double-cut check. A cut whose only child is a cut removes the pair ('B'). A letter, a main
   * line or any other cut gets a new pair around it ('A', 1), and the sheet gets one around its
   * contents ('A', 2). A branch is refused.
   */
  private void regla7(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();
    ArrayList hijos = elemSel.getElementosIncluidos();

    if (elemSel instanceof ElementoLetra)
    {
      aplicarRegla7(diagrama, 'A', 1);
    }
    else
    {
      if (elemSel instanceof ElementoHoja)
      {
        aplicarRegla7(diagrama, 'A', 2);
      }
      else
      {
        if (elemSel instanceof ElementoLinea)
        {
          if (elemSel.getTipoLinea() == 'R')
          {
            errorRegla("No puede seleccionar una ramificacion.",
                       "Error en la aplicación de RT7", diagrama);
          }
          else
          {
            aplicarRegla7(diagrama, 'A', 1);
          }
        }
        else
        {
          if (elemSel instanceof ElementoCorte)
          {
            if (hijos != null)
            {
              if (hijos.size() == 1)
              {
                Elemento hijo = (Elemento) hijos.get(0);
                if (hijo instanceof ElementoCorte)
                {
                  aplicarRegla7(diagrama, 'B', 0);
                }
                else
                {
                  aplicarRegla7(diagrama, 'A', 1);
                }
              }
              else
              {
                aplicarRegla7(diagrama, 'A', 1);
              }
            }
            else
            {
              aplicarRegla7(diagrama, 'A', 1);
            }
          }
        }
      }
    }
  }

  /**
   * Branch check: a main line gets a new branch ('A'), a branch without letters is removed ('B'),
   * and a branch with a letter is refused.
   */
  private void regla8(Diagrama diagrama)
  {
    Elemento elemSel = diagrama.getVista().getElemSeleccionado();

    ArrayList letras = elemSel.getLetras();
    int n = 0;
    if (elemSel instanceof ElementoLinea)
    {
      if (elemSel.getTipoLinea() == 'L')
      {
        aplicarRegla8(diagrama, 'A');
      }
      else if (elemSel.getTipoLinea() == 'R')
      {
        if (letras != null)
        {
          n = letras.size();
        }
        if (n == 0)
        {
          aplicarRegla8(diagrama, 'B');
        }
        else
        {
          errorRegla("No se puede eliminar ramificación,\nasociada a letra predicativa.",
                     "Error en la aplicación de RT8", diagrama);
        }
      }
    }
    else
    {
      errorRegla("Debe seleccionar un elemento línea.",
                 "Error en la aplicación de RT8", diagrama);
    }
  }

  /**
   * Erasure. The selection is located in a CopiaDiagrama copy, earlier views are hidden, the rule
   * number is stored on the source diagram and a new diagram is appended. The new diagram then
   * receives every copied element except what is erased, with container lists edited so the erased
   * element is no longer referenced.
   */
  private void aplicarRegla11(Diagrama diagrama)
  {
    CopiaDiagrama cdpadre = new CopiaDiagrama(diagrama, diagrama.getVista().getElemSeleccionado(), null);
    Diagrama diag = cdpadre.getCopia();
    Elemento elemSel = cdpadre.getElemSel();

    cerrarDiagAnteriores();

    diagrama.setRegla(11);

    Diagrama diagNuevo = addDiagrama();
    mNavegador.actualizar(diagNuevo, 11);
    
    Elemento area = null, area2 = null, element, elem = null,elem2;

    // Resets the incluir flags on the copy; these flags mark what still goes into the new diagram.
    incluirTodos(diag);

    area = getArea(elemSel, diag);

    // Letter: find the main line that holds it, then drop it from that line's lists and from its
    // area.
    if (elemSel instanceof ElementoLetra)
    {
      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = (Elemento) diag.getElementos().get(i);
        if (element instanceof ElementoLinea &&
            element .getTipoLinea() == 'L' && element.getLetras() != null)
        {
          for(int j = 0; j < element .getLetras().size(); j++)
            if(((Elemento)element.getLetras().get(j)).equals(elemSel))
            {
              elem = element;
              break;
            }
        }
      }

      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));
        if (!element.equals(elemSel))
        {
          if (element.equals(elem))
          {
            element.getElementosIncluidos().remove(elemSel);
            element.getLetras().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else if (element.equals(area))
          {
            element.getElementosIncluidos().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else
          {
            diagNuevo.setElemento(element);
          }
        }
      }
    }
    else if (elemSel instanceof ElementoCorte)
    {
      // Cut: mark it out, then mark out each other element whose area is out, so the cut's whole
      // contents disappear. One pass is enough when an enclosing cut comes before the cuts it
      // holds in the list, as the x-then-y order from cambiaListaElem gives for nested cuts; lines
      // and letters come after all cuts.
      elemSel.setIncluir(false); // El corte seleccionado queda excluido de la copia

      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));
        if (element instanceof ElementoHoja)
        {
          element.setIncluir(true);
        }
        else if (!element.equals(elemSel))
        {
          area2 = getArea(element, diag);
          if (!area2.getIncluir())
          {
            element.setIncluir(false);
          }
          else
          {
            element.setIncluir(true);
          }
        }
      }

      for (int i = 0; i < diag.getElementos().size(); i++)
      {
        element = ((Elemento) diag.getElementos().get(i));

        if (!element.equals(elemSel))
        {
          if (element.equals(area))
          {
            element.getElementosIncluidos().remove(elemSel);
            diagNuevo.setElemento(element);
          }
          else if (element instanceof ElementoHoja)
          {
            diagNuevo.setElemento(element);
          }
          else
          {
            if (element.getIncluir())
            {
              area2 = getArea(element, diag);
              if (!area2.getIncluir())
              {
                element.setIncluir(false);
              }
              else
              {
                diagNuevo.setElemento(element);
              }
            }
          }
        }
      }
    }
    else if (elemSel instanceof ElementoLinea)
    {
      // Branch: remove it from its main line's branch list and from its area, together with its
      // letters.
      if (elemSel.getTipoLinea() == 'R')
      {

        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));
          if (element instanceof ElementoLinea &&
              element .getTipoLinea() == 'L' && element.getRamificaciones() != null)
          {
            ArrayList ramificaciones = element.getRamificaciones();
            for(int j = 0; j < ramificaciones.size(); j++)
              if(((Elemento)ramificaciones.get(j)).equals(elemSel))
              {
                elem = element;
                break;
              }
          }
        }

        if (elemSel.getLetras() != null)
        {
          for(int i = 0; i < elemSel.getLetras().size(); i++)
            ((Elemento)elemSel.getLetras().get(i)).setIncluir(false);
        }

        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));
          if (!element.equals(elemSel) && element.getIncluir())
          {

            if (element.equals(area))
            {
              element.getElementosIncluidos().remove(elemSel);
              diagNuevo.setElemento(element);
            }
            else if (element.equals(elem))
            {
              element.getRamificaciones().remove(elemSel);
              diagNuevo.setElemento(element);
            }
            else
            {
              diagNuevo.setElemento(element);
            }
          }
        }
      }
      else if (elemSel.getTipoLinea() == 'L')
      {
        // Main line: its letters, its branches and the branches' letters all go.
        if (elemSel.getLetras() != null)
        {
          for(int i = 0; i < elemSel.getLetras().size(); i++)
          {
            ((Elemento)elemSel.getLetras().get(i)).setIncluir(false);
          }
        }

        if (elemSel.getRamificaciones() != null)
        {
          for(int i = 0; i < elemSel.getRamificaciones().size(); i++)
          {
            elem2 = (Elemento)elemSel.getRamificaciones().get(i);
            elem2.setIncluir(false);

            if ((elem2.getLetras()) !=null)
            {
              for(int j = 0; j < elem2.getLetras().size(); j++)
              {
                ((Elemento)elem2.getLetras().get(j)).setIncluir(false);
              }
            }
          }
        }

        for (int i = 0; i < diag.getElementos().size(); i++)
        {
          element = ((Elemento) diag.getElementos().get(i));

          if (!element.equals(elemSel) && element.getIncluir())
          {
            if (element.equals(area))
            {
              element.getElementosIncluidos().remove(elemSel);

              if (elemSel.getRamificaciones() != null)
              {
                for(int j = 0; j < elemSel.getRamificaciones().size(); j++)
                {
                  elem2 = (Elemento)elemSel.getRamificaciones().get(j);
                  element.getElementosIncluidos().remove(elem2);
                }
              }

              diagNuevo.setElemento(element);
            }
            else
            {
              diagNuevo.setElemento(element);
            }
          }
        }

      }
    }

    // Erasure leaves the stored encoding unchanged.
    diagNuevo.setCodificacionDiagrama(diagrama.getCodificacionDiagrama());
    diagNuevo.setElementos(cambiaListaElem(diagNuevo.getElementos()));
    diagNuevo.getVista().dibujar();
  }

    
    /**
     * Two forms of iteration on a copy of the diagram. 'L' adds a new line beside the selected cut
     * or sheet; 'I' copies the first selection into the second, shifting its coordinates. In both,
     * the containing shapes are rebuilt wider, each rebuilt shape replaces the old one in its
     * parent's list, and the rest of the copy is moved across.
     */
    private void aplicarRegla12(Diagrama diagramaActual, char tipoDenegacion) {
        // Realizamos una copia del diagrama actual y referencias a sus elementos
        CopiaDiagrama copiaDiagrama = new CopiaDiagrama(diagramaActual,
            diagramaActual.getVista().getElemSeleccionado(), diagramaActual.getVista().getElemSelPosterior());
        Diagrama copia = copiaDiagrama.getCopia();
        Elemento elemSel = copiaDiagrama.getElemSel();
        Elemento elemSelPos = copiaDiagrama.getElemSelPos();
        
        cerrarDiagAnteriores();
        diagramaActual.setRegla(12);
        Diagrama diagramaNuevo = addDiagrama();
        mNavegador.actualizar(diagramaNuevo, 12);
        
        if (tipoDenegacion=='L') {
            // Vale 1 si el elemento nuevo es un corte con elementos incluidos, cuyos cortes
            // superiores hay que ensanchar; 0 en otro caso
            int tipoElementoDonde = 0;
            // Elemento nuevo introducido, lo declaramos para luego incluir
            // el resto de elementos del diagrama segun aquel
            Elemento eNuevo = null;
            GraficoLineaHorizontal linea = new GraficoLineaHorizontal();
            // Cut: the line is placed at the cut's vertical middle.
            if (elemSel instanceof ElementoCorte) {
                Elemento padre = getArea(elemSel, copia); // tenemos que sacarlo del diagrama copia
                linea.setCoordenadaAy(elemSel.getGrafico().getCoordenadaAy() +
                                      elemSel.getGrafico().getCoordenadaBy()/2);
                linea.setCoordenadaBy(linea.getCoordenadaAy());
                // en principio si el elemento no contiene otros se pone al lado del corte, y
                // si contiene otros elementos se pone al lado de estos
                // An empty cut too narrow for the line (the cut around a letter of an outer line)
                // is handled as one with contents, so the line does not cross it.
                if (elemSel.getElementosIncluidos()==null &&
                    elemSel.getGrafico().getCoordenadaBx() >= 3*SEPARACION + ANCHO_LINEA_HORIZONTAL) {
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
                    // tipoElementoDonde 1 means the containing shapes must grow. The line starts
                    // at the cut's old right edge, and the cut widens by 43 (a line plus
                    // SEPARACION) to hold it. For A.x 50 and width 100, the line runs from 150 to
                    // 180 inside a cut that is now 143 wide.
                    tipoElementoDonde = 1;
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
                    if (elemSel.getElementosIncluidos()!=null)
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
                    // Sheet with contents: the line goes 52 right of the largest right edge among
                    // the sheet's direct contents, and the sheet widens by 108, six SEPARACION
                    // plus a line.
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
            
            // The line takes the selection's own parity and cut count, since it lies in that area.
            ElementoLinea elemLinea = new ElementoLinea(linea, elemSel.getArea(),
                elemSel.getCortes(), 'L');
            eNuevo.incluirElemento(elemLinea);
            diagramaNuevo.setElemento(elemLinea);
                    
            // Ahora añadimos el resto de elementos del diagrama al diagrama nuevo
            for (int i = copia.getElementos().size()-1; i >= 0; i--) {
                // The rest is copied from the end of the list. When the cut grew, each cut holding
                // eNuevo is rebuilt 43 wider and becomes the new eNuevo, so the growth climbs out
                // to the outermost cut. Sheets also widen by 43.
                Elemento el = (Elemento)copia.getElementos().get(i);
                if (!el.equals(elemSel)) {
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
            // coorX is the target's right edge. Elements of an enclosing cut that start right of
            // it are shifted later by elemSelCoorX.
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
                // Sheet target: the copy goes 52 right of the largest right edge among the sheet's
                // direct contents. The sheet widens by the copy's width plus 52, and grows taller
                // if the copy needs it.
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
                // Cut target: superElemCorte makes the enclosing shapes grow below by corteCoorX
                // and corteCoorY.
                superElemCorte = 1;
                if (elemSelPos.getElementosIncluidos()==null) {
                    // Empty cut: the copy goes 6 inside its corner. The cut only grows when the
                    // copy plus SEPARACION does not fit, and corteCoorX records the extra width
                    // plus SEPARACION for the cuts outside it.
                    elemSelPosCoorXA = elemSelPos.getGrafico().getCoordenadaAx() +
                                       SEPARACION/2;
                    elemNuevoCoorY = elemSelPos.getGrafico().getCoordenadaAy() +
                                       SEPARACION/2;
                    
                    // se anyade la separacion necesario para que el corte del nuevo
                    // elemento no se salga del final del corte actual si lo hubiese
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSelPos.getGrafico().getCoordenadaA());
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
                    // Non-empty cut: the copy goes 6 right of the cut's right edge and 6 below its
                    // top, and the cut widens by the copy's width plus 13.
                    elemNuevoCoorY = elemSelPos.getGrafico().getCoordenadaAy() +
                                       SEPARACION/2;
                    
                    // el elemento nuevo introducido es el mismo corte
                    GraficoCorte g = new GraficoCorte();
                    g.setCoordenadaA(elemSelPos.getGrafico().getCoordenadaA());
                    g.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaBx() +
                                      elemSelAnch + SEPARACION);
                    // The cut grows by elemSelAnch + SEPARACION, and the cuts around it by that
                    // plus one SEPARACION.
                    corteCoorX = elemSelAnch + SEPARACION + SEPARACION ;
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
                // The y shift moves the copy's top to its new position.
                elemSelCoorY = elemNuevoCoorY - elemSelY;
            }
            
            // The x shift is the new left edge minus the copy's current left edge.
            elemSelCoorX = elemSelPosCoorXA - elemSelCoorX;
            diagramaNuevo.setElemento(eNuevo);
            
            // añadimos el elemento nuevo introducido como el primero del diagrama
            if (elemSel instanceof ElementoLinea) {
                ElementoLinea elemLinea = (ElementoLinea)elemSel;
                // A line is copied with its letters and branches by crearElementoLinea.
                crearElementoLinea(elemLinea, eNuevo, elemSelCoorX, elemSelCoorY, diagramaNuevo);
            }
            else if (elemSel instanceof ElementoCorte) {
                // auxiliar en el que se guardaran los corte que contengan elementos padres del elemento en copiado
                // para que posteriormente se coloquen sus hijos desplazados para no hacer secciones que se solapen
                ArrayList<AuxiliarCorte> corPadre = new ArrayList<AuxiliarCorte>();
                // Flags are reset, so only the elements the copy functions have consumed are
                // skipped later.
                incluirTodos(copia);
                // A cut is copied level by level: its own contents here, and each deeper child
                // queued in corPadre together with the copy it belongs in.
                Elemento primerAd = crearElementoCorte(elemSel, elemSelPos, elemSelCoorX, elemSelCoorY, diagramaNuevo);
                if (elemSel.getElementosIncluidos()!=null) {
                    for (int i = 0; i < elemSel.getElementosIncluidos().size(); i++) {
                        Elemento el = (Elemento)elemSel.getElementosIncluidos().get(i);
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
                    // corPadre grows while it is read, because size() is checked on each turn, so
                    // this loop walks every deeper level breadth first.
                    for (int i = 0; i < corPadre.size(); i++) {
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
            
            Elemento corteM = eNuevo;
            // The copy functions set incluir false on their sources, but iteration keeps the
            // originals. The flags are therefore reset before the originals are moved across.
            incluirTodos(copia);
            // Working from the end of the list, a cut holding corteM grows by corteCoorX and
            // corteCoorY and becomes the next corteM, so the growth climbs outwards. Cuts and main
            // lines that start right of coorX are recreated shifted by elemSelCoorX.
            for (int i = copia.getElementos().size()-1; i >= 0; i--) {
                Elemento el = (Elemento)copia.getElementos().get(i);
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
                                // Sheets widen by the cut growth plus the copy's width, and grow
                                // taller by the extra height plus SEPARACION.
                                g.setCoordenadaBx(el.getGrafico().getCoordenadaBx() + corteCoorX + elemSelAnch);
                                g.setCoordenadaBy(el.getGrafico().getCoordenadaBy() + corteCoorY + SEPARACION);
                                ElementoHoja eh = new ElementoHoja(g, el.getArea(), el.getCortes());
                                eh.setElementosIncluidos(el.getElementosIncluidos());
                                diagramaNuevo.setElemento(eh);
                            }
                            else {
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
                                                    Elemento rama = (Elemento)el.getRamificaciones().get(j);
                                                    padre.getElementosIncluidos().remove(rama);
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
        
        // Iteration keeps the stored encoding.
        diagramaNuevo.setCodificacionDiagrama(
            diagramaActual.getCodificacionDiagrama());
        // cambiamos las referencias a elementos
        diagramaNuevo.setElementos(
                cambiaListaElem(diagramaNuevo.getElementos()));
        diagramaNuevo.getVista().dibujar();
    }

	
	
    // ==============================================================
	// 	METODO: APLICAR REGLA 21
	// ==============================================================
	private void aplicarRegla21 (Diagrama pdiag, String codif) {
		// Insertion. The typed formula is encoded, the selected cut is widened to hold it, and the
		// formula is drawn with generarHipotesis inside the rebuilt cut. Everything around is then
		// shifted or widened, and the formula text is appended to the stored encoding.
		CopiaDiagrama oCD = new CopiaDiagrama (pdiag, pdiag.getVista().getElemSeleccionado(), null);
		Diagrama diagAux = oCD.getCopia();
		Elemento elemSel = oCD.getElemSel();
		cerrarDiagAnteriores();
		pdiag.setRegla(21);
		Diagrama diag = addDiagrama();
		mNavegador.actualizar(diag, 21);
		// Límite derecho del elemento seleccionado
		int limDer = elemSel.getGrafico().getCoordenadaAx() + elemSel.getGrafico().getCoordenadaBx();
		int A1, A2, x;
		int incrY;
		int sum = 0, sum2 = 0;

		// An empty cut takes the formula at its own corner; a cut with contents takes it at its
		// right edge. limDer is that right edge, and elements starting past it are later shifted
		// by the cut's growth.
		if (elemSel.getElementosIncluidos() == null) {
			A1 = elemSel.getGrafico().getCoordenadaAx();
			A2 = elemSel.getGrafico().getCoordenadaAy();
		} else {
			A1 = elemSel.getGrafico().getCoordenadaAx() + elemSel.getGrafico().getCoordenadaBx();
			A2 = elemSel.getGrafico().getCoordenadaAy();
		}

		Estructura codificVacia = generarCodificacion(codif, new Point(A1, A2));
		String codifAux = codificVacia.getCodif();
		String codifTot = codificVacia.getCodifTotal();
		Coordenada coorBordeElem = new Coordenada();
		coorBordeElem.setPointA(codificVacia.getP1().x, codificVacia.getP1().y);
		// P2 is the opposite corner, so the size of the encoding is P2 less the corner given: x
		// is its width, incrY its height.
		x = codificVacia.getP2().x - A1;
		incrY = codificVacia.getP2().y - A2;
		coorBordeElem.setPointB(x, incrY);

		GraficoCorte grafAuxCorte = null;
		GraficoHoja grafAuxHoja = null;

		ElementoCorte areaCodif = null;

		if (elemSel.getElementosIncluidos() == null) {
			grafAuxCorte = new GraficoCorte();
			grafAuxCorte.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
			// An empty cut grows only where the formula is larger. sum and sum2 record the growth
			// in width and height for the shapes outside. For a width of 60 and a formula 224
			// wide, the cut becomes 224 wide and sum is 164.
			if (elemSel.getGrafico().getCoordenadaBx() < x) {
				grafAuxCorte.setCoordenadaBx(x);
				sum = x - elemSel.getGrafico().getCoordenadaBx();
			} else {
				grafAuxCorte.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx());
			}

			if (elemSel.getGrafico().getCoordenadaBy() < incrY) {
				grafAuxCorte.setCoordenadaBy(incrY);
				sum2 = incrY - elemSel.getGrafico().getCoordenadaBy();
			} else
				grafAuxCorte.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());

			areaCodif = new ElementoCorte(grafAuxCorte, elemSel.getArea(), elemSel.getCortes());
			areaCodif.setElementosIncluidos(new ArrayList());

		} else {
			grafAuxCorte = new GraficoCorte();
			grafAuxCorte.setCoordenadaA(elemSel.getGrafico().getCoordenadaA());
			// A cut with contents widens by the full formula width.
			grafAuxCorte.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() + x);
			sum = x;
			if (elemSel.getGrafico().getCoordenadaBy() < incrY) {
				grafAuxCorte.setCoordenadaBy(incrY);
				sum2 = incrY - elemSel.getGrafico().getCoordenadaBy();
			} else
				grafAuxCorte.setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy());

			areaCodif = new ElementoCorte(grafAuxCorte, elemSel.getArea(), elemSel.getCortes());
			areaCodif.setElementosIncluidos(elemSel.getElementosIncluidos());
		}

		// The rebuilt cut replaces the old one in its parent's list in the copy.
		Elemento aux = getArea(elemSel, diagAux);
		aux.getElementosIncluidos().remove(elemSel);
		aux.incluirElemento(areaCodif);
		diag.setElemento(areaCodif);
		// generarHipotesis draws through diagActual and the shared pointers, so they are pointed
		// at the new diagram and cleared before the call.
		this.diagActual = diag;
		Elemento elemSelAux, elemCorteAux = areaCodif;
		this.elemActivoC = null;
		this.elemActivoC2 = null;
		this.elemAntecedente = null;
		this.elemConsecuente = null;

		// The formula is drawn with the rebuilt cut as its parent.
		generarHipotesis(codifAux, codifTot, coorBordeElem, areaCodif);
		elemSelAux = elemSel;
		elemSel = areaCodif;

		incluirTodos(diagAux);

		Elemento aux2;
		// The rest is copied from the end of the list, skipping the old cut and the new one.
		for (int i = diagAux.getElementos().size() - 1; i >= 0; i--) {
			aux2 = (Elemento) diagAux.getElementos().get(i);

			if (!aux2.equals(elemSelAux)) {
				if (!aux2.equals(elemSel)) {
					if (aux2.getIncluir()) {
						int flag = 0;
						if (aux2 instanceof ElementoCorte) {
							if (aux2.getElementosIncluidos() != null) {
								// Elementos que contienen areas codificadas se desplazan a la derecha
								for (int j = 0; j < ((Elemento) aux2).getElementosIncluidos().size(); j++) {
									if (((Elemento) ((Elemento) aux2).getElementosIncluidos().get(j))
											.equals(elemCorteAux)) {
										flag = 1;
									}
								}

								// A cut holding the grown cut is rebuilt larger by sum and sum2
								// and becomes the next cut to look for, so the growth climbs
								// outward.
								if (flag != 0) {

									GraficoCorte grafAuxCorte2 = new GraficoCorte();
									grafAuxCorte2.setCoordenadaA(((Elemento) aux2).getGrafico().getCoordenadaA());
									grafAuxCorte2.setCoordenadaBx(((Elemento) aux2).getGrafico().getCoordenadaBx() + sum);
									grafAuxCorte2.setCoordenadaBy(((Elemento) aux2).getGrafico().getCoordenadaBy() + sum2);

									ElementoCorte areaAux2 = new ElementoCorte(grafAuxCorte2,
											((Elemento) aux2).getArea(), ((Elemento) aux2).getCortes());

									areaAux2.setElementosIncluidos(((Elemento) aux2).getElementosIncluidos());
									diag.setElemento(areaAux2);
									
									Elemento aux3 = getArea((Elemento) aux2, diagAux);
									aux3.getElementosIncluidos().remove(aux2);
									aux3.incluirElemento(areaAux2);
									elemCorteAux = areaAux2;

								} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {
									// Elemento cuyas coordenadas se encuentra totalmente a la derecha de la línea
									// (=) donde se situara la codificación de la area
									Elemento aux3 = getArea((Elemento) aux2, diagAux);
									aux3.getElementosIncluidos().remove(aux2);

									// A cut starting right of limDer is recreated shifted by sum
									// and keeps its contents list.
									Elemento areaDesp = crearElementoCorte((Elemento) aux2, aux3, sum, 0, diag);
									areaDesp.setElementosIncluidos(((Elemento) aux2).getElementosIncluidos());

								} else {
									// Elemento cuyas coordenadas se encuentra totalmente a la izquierda de la
									// línea(=)donde se situara la codificación de la area
									diag.setElemento(aux2);
								}

							} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {
								// Elemento cuyas coordenadas se encuentra totalmente a la derecha de la línea
								// (=) donde se situara la codificación de la area
								Elemento aux3 = getArea((Elemento) aux2, diagAux);
								aux3.getElementosIncluidos().remove(aux2);

								Elemento areaDesp = crearElementoCorte((Elemento) aux2, aux3, sum, 0, diag);
								areaDesp.setElementosIncluidos(new ArrayList());

							} else {
								// Elemento cuyas coordenadas se encuentra totalmente a la izquierda de la
								// línea(=)donde se situara la codificación de la area
								diag.setElemento(aux2);

							}

						} else if (aux2 instanceof ElementoHoja) {
							// La coordenada Y de los elementos hoja se desplaza 'SEPARACION' pixeles
							grafAuxHoja = new GraficoHoja();
							// A sheet widens by sum plus the formula width, and grows taller by
							// sum2 plus SEPARACION.
							grafAuxHoja.setCoordenadaA(((ElementoHoja) aux2).getGrafico().getCoordenadaA());
							grafAuxHoja.setCoordenadaBx(
									((ElementoHoja) aux2).getGrafico().getCoordenadaBx() + sum + x);
							grafAuxHoja.setCoordenadaBy(
									((ElementoHoja) aux2).getGrafico().getCoordenadaBy() + sum2 + SEPARACION);

							ElementoHoja elemAux3 = new ElementoHoja(grafAuxHoja, ((Elemento) aux2).getArea(),
									((Elemento) aux2).getCortes());

							elemAux3.setElementosIncluidos(((ElementoHoja) aux2).getElementosIncluidos());
							
							diag.setElemento(elemAux3);

						} else if (((Elemento) aux2).getGrafico().getCoordenadaAx() > limDer) {

							if (aux2 instanceof ElementoLinea && ((ElementoLinea)aux2).getTipoLinea()=='L') { 
								// Linea que se encuentra totalmente a la derecha del corte cuyo diagrama se va codificar
								Elemento aux3 = getArea((Elemento) aux2, diagAux);

								// A main line right of limDer is recreated shifted by sum, and
								// both it and its branches leave the old area's list.
								crearElementoLinea((ElementoLinea) aux2, aux3, sum, 0, diag);

								aux3.getElementosIncluidos().remove(aux2);
								if (((ElementoLinea) aux2).getRamificaciones() != null) {
									for (int j = 0; j < ((ElementoLinea) aux2).getRamificaciones().size(); j++) {
										Elemento auxBorr = (Elemento) ((ElementoLinea) aux2).getRamificaciones()
												.get(j);
										aux3.getElementosIncluidos().remove(auxBorr);
									}

								}
							}
						} else {
							Elemento aux3 = getArea((Elemento) aux2, diagAux);
							// Lines directly inside the encoded cut are recreated in place, so they
							// stay in the cuts they run into.
							if (aux3.equals(elemSel) || aux3.equals(elemSelAux)) {
								
								if (aux2 instanceof ElementoLinea && ((ElementoLinea)aux2).getTipoLinea()=='L') { 
									crearElementoLinea((ElementoLinea) aux2, aux3, 0, 0, diag);
									aux3.getElementosIncluidos().remove(aux2);
									if (((ElementoLinea) aux2).getRamificaciones() != null) {
										for (int j = 0; j < ((ElementoLinea) aux2).getRamificaciones().size(); j++) {
											Elemento auxBorr = (Elemento) ((ElementoLinea) aux2).getRamificaciones()
													.get(j);
											aux3.getElementosIncluidos().remove(auxBorr);
										}

									}
								}

							} else
								diag.setElemento(aux2);
						}
					}

				}
			} 
		}

		// The typed formula is appended to the encoding, so comprobarSolucion sees it.
		diag.setCodificacionDiagrama(pdiag.getCodificacionDiagrama() + codif);
		diag.setElementos(cambiaListaElem(diag.getElementos()));
		diag.getVista().dibujar();

	}
	
    // ==============================================================
	// 	METODO: APLICAR REGLA 22
	// ==============================================================
	private void aplicarRegla22(Diagrama pdiag) {
		// Deiteration: removes the selected main line or cut from a copy in the same way as
		// aplicarRegla11, without changing the encoding.
		CopiaDiagrama oCD = new CopiaDiagrama (pdiag, pdiag.getVista().getElemSeleccionado(), null);
		Diagrama diagAux = oCD.getCopia();
		Elemento elemSel = oCD.getElemSel();
		cerrarDiagAnteriores();
		pdiag.setRegla(22);
		
		Diagrama diag = this.addDiagrama();
		mNavegador.actualizar(diag, 22);
		incluirTodos(diagAux);	
		
		//Elemento elemsel : elemento(corte o linea) seleccionado
		//Aux : area que incluye elemsel
		Elemento aux = getArea(elemSel, diagAux);
		Elemento aux2;
		
		
		// Line: its letters, its branches and the branches' letters are left out, and the line and
		// its branches leave the area's list.
		if (elemSel instanceof ElementoLinea) { 
				
				//Letras de la linea seleccionada
				if (elemSel.getLetras() != null) {
					for (int i = 0; i < elemSel.getLetras().size(); i++)
						((Elemento) elemSel.getLetras().get(i)).setIncluir(false);
				}
					
				//Ramificaciones de la linea seleccionada y sus letras
				if (elemSel.getRamificaciones() != null) {
					for (int i = 0; i < elemSel.getRamificaciones().size(); i++) {
						aux2 = (Elemento) elemSel.getRamificaciones().get(i);
						aux2.setIncluir(false);
	
						if (aux2.getLetras() != null) {
							for (int j = 0; j < aux2.getLetras().size(); j++) {
								((Elemento) aux2.getLetras().get(j)).setIncluir(false);
							}
						}
					}
				}					
	
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (!aux2.equals(elemSel)&& aux2.getIncluir()) {
							if (aux2.equals(aux)) {
								aux2.getElementosIncluidos().remove(elemSel);
								if (elemSel.getRamificaciones() != null) {
									for (int j = 0; j < elemSel.getRamificaciones().size(); j++) {
										Elemento auxBorr = (Elemento) elemSel.getRamificaciones().get(j);
										aux2.getElementosIncluidos().remove(auxBorr);
									}
								}
								diag.setElemento(aux2);
							}
							else
								diag.setElemento(aux2);
						}		
				}
			}	
			else if (elemSel instanceof ElementoCorte) {

				// Cut: it is marked out, and then each element whose area is out is marked out in
				// turn.
				elemSel.setIncluir(false);	
					
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (aux2 instanceof ElementoHoja) {
						aux2.setIncluir(true);
					} else {
						if (!aux2.equals(elemSel)) {
							if (getArea(aux2, diagAux).getIncluir())
								aux2.setIncluir(true);
							else
								aux2.setIncluir(false);
						}
					}
				}
				
				for (int i = 0; i < diagAux.getElementos().size(); i++) {
					aux2 = (Elemento) diagAux.getElementos().get(i);
					if (!aux2.equals(elemSel)) {
							if (aux2.equals(aux)) {
								aux2.getElementosIncluidos().remove(elemSel);
								diag.setElemento(aux2);
							}
							else if (aux2 instanceof ElementoHoja) {
								diag.setElemento(aux2);
							} 
							else if ( aux2.getIncluir()) {
								if (getArea(aux2, diagAux).getIncluir())
									diag.setElemento(aux2);
								else
									aux2.setIncluir(false);
							}
						}	
				}	
			}
			

			diag.setCodificacionDiagrama(pdiag.getCodificacionDiagrama());

			diag.setElementos(cambiaListaElem(diag.getElementos()));
			diag.getVista().dibujar();

		}


	/**
	 * Extension. The selected horizontal line is replaced by a longer one that reaches the target;
	 * its branches and letter are moved to the new ends, and the cuts the line starts in are
	 * rebuilt.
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
		// extremoLibre 3 means both ends are free (no letters), 2 means the right end is free
		// (letter on the left), and 1 means the left end is free.
		extremoLibre = getExtremoLibre(elemSel, copia);

		// Determina situación del elemento seleccionado anterior
		if (elemSelPos instanceof ElementoHoja)	tipoRelacion = 3; // relación de hijo
		else {
			// tipoRelacion is 1 when the target lies to the right, 2 when it lies to the left and
			// 3 when it is the sheet. Equal x leaves 0, which matches none of the cases below.
			if (elemSel.getGrafico().getCoordenadaAx() < elemSelPos.getGrafico().getCoordenadaAx()) 		tipoRelacion = 1; // hijos de CC derecha
			else if (elemSel.getGrafico().getCoordenadaAx() > elemSelPos.getGrafico().getCoordenadaAx())	tipoRelacion = 2; // hijos de CC izquierda
		}

		grafico = new GraficoLineaHorizontal();
		if (tipoRelacion == 1) {
			// Reaching right, the line keeps its left end and ends 6 inside the target, at the
			// target's vertical middle. With a letter on the right, the line restarts 41 past the
			// old end, beyond the letter.
			if (extremoLibre == 3 || extremoLibre == 2) {
				grafico.setCoordenadaAx(elemSel.getGrafico().getCoordenadaAx());
				grafico.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaAx() + SEPARACION/2);
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			} else if (extremoLibre == 1) {
				grafico.setCoordenadaAx(elemSel.getGrafico().getCoordenadaBx() + 2*SEPARACION + ANCHO_LETRA);
				grafico.setCoordenadaBx(elemSelPos.getGrafico().getCoordenadaAx() + SEPARACION/2);
				grafico.setCoordenadaAy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
				grafico.setCoordenadaBy(elemSelPos.getGrafico().getCoordenadaAy() + elemSelPos.getGrafico().getCoordenadaBy()/2);
			}
		} else if (tipoRelacion == 2) {
			if (extremoLibre == 3 || extremoLibre == 1) {
				grafico.setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx());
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
			// Sheet target: climbs from the line's area to the outermost cut under the sheet, then
			// extends the line past that cut's edge by SEPARACION on the free side.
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
		// The new line takes the old line's place in the area's list.
		area.incluirElemento(linea);

		// Anexión de la línea en el siguiente diagrama
		nuevoDiagrama.setElemento(linea);

		// Verifica que el área corte sea único, se asume que aplicando en el elemento seleccionado anterior
		hayUnico = false;
		// hayUnico is set when the line is now the only element in its area. In that case, moved
		// cuts keep their height.
		if(area.getElementosIncluidos().size() == 1) hayUnico = true;

		// Búsqueda de elementos (cortes a modificar y anexar)
		for (i=0; i<copia.getElementos().size(); i++) {
			elem = (Elemento) copia.getElementos().get(i);
			if (elem != elemSel) {
				// Cambia los cortes que encuentre sobre el elemento seleccionado
				if (elem instanceof  ElementoCorte && elem.getGrafico().puntoEnElemneto(elemSel.getGrafico().getCoordenadaA()) && tipoRelacion != 3) {
					// Cuts containing the line's start are rebuilt, shifted up or down by as much
					// as the line moved. For a letter-side move, their left edge is set 41 left of
					// the new line start. Their height changes by the same shift unless hayUnico.
					graficoCorte = new GraficoCorte();
					graficoCorte.setCoordenadaB(elem.getGrafico().getCoordenadaB());
					if ((tipoRelacion == 1 && (extremoLibre == 3 || extremoLibre == 2)) ||
						(tipoRelacion == 2 && (extremoLibre == 3 || extremoLibre == 1)) ) {
						graficoCorte.setCoordenadaAx(elem.getGrafico().getCoordenadaAx());
						graficoCorte.setCoordenadaAy(elem.getGrafico().getCoordenadaAy() - (elemSel.getGrafico().getCoordenadaAy() - linea.getGrafico().getCoordenadaAy()));
					} else if ((tipoRelacion == 1 && extremoLibre == 1) ||
							   (tipoRelacion == 2 && extremoLibre == 2)) {
						graficoCorte.setCoordenadaAx(linea.getGrafico().getCoordenadaAx() - 2*SEPARACION - ANCHO_LETRA);
						graficoCorte.setCoordenadaAy(elem.getGrafico().getCoordenadaAy() - (elemSel.getGrafico().getCoordenadaAy() - linea.getGrafico().getCoordenadaAy()));
					}
					if (!hayUnico) graficoCorte.setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + (elem.getGrafico().getCoordenadaAy() - graficoCorte.getCoordenadaAy()));
					aux = new ElementoCorte(graficoCorte, elem.getArea(), elem.getCortes());
					// reubicar elementos incluidos
					aux.setElementosIncluidos(elem.getElementosIncluidos());
					// Anexales el nuevo corte al área de referencia de elem (copia)
					areaCorte = getArea(elem, copia);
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
							// Branches become vertical lines from y 0 down to the new line, 5 +
							// 10k pixels from its start for the k-th branch; the third branch (k
							// 2) sits 25 in.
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
						}
					} else nuevoDiagrama.setElemento(elem);
				} else if (elem instanceof ElementoLetra) {
					// The line's first letter is recreated just left of the new start when
					// reaching right, or at the new end when reaching left.
					if (extremoLibre == 1 || extremoLibre == 2) {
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
									graficoLetra.setCoordenadaAy(linea.getGrafico().getCoordenadaAy() - ALTO_LETRA/2);
								} else if (tipoRelacion == 2) {
								   	graficoLetra.setCoordenadaB(aux.getGrafico().getCoordenadaB());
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
	 * Retraction. The selected horizontal line is replaced by a shorter one whose free end stops
	 * at the target, and its branches and first letter are reattached.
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
			// For the sheet, a letter on the left (2) gives 12 and a letter on the right (1) gives
			// 22. With no letter, the innermost cut holding the right end decides, by comparing
			// its x with the area's x.
			extremoLibre = getExtremoLibre(elemSel, copia);
			if (extremoLibre == 2) 		tipoRelacion = 12;	// CC seleccionado derecha hijo
			else if (extremoLibre == 1)	tipoRelacion = 22;	// CC seleccionado izquierda hijo
			else if (extremoLibre == 3) {
				elem = null;
				for (i = copia.getElementos().size()-1; i >= 0 ; i--) {
					elem2 = (Elemento) copia.getElementos().get(i);
					if (elem2 instanceof ElementoCorte) {
						if (elem2.getGrafico().puntoEnElemneto(elemSel.getGrafico().getCoordenadaB())) {
							elem = elem2;
							break;
						}
					} else if (elem2 instanceof ElementoHoja) elem = elem2;
				}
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
		// 2: the left end stops 6 inside the target's right edge. 22: the line shrinks to 30,
		// keeping its right end. 1: the right end stops 6 inside the target's left edge. 12: the
		// line shrinks to 30 from its left end. For a line from 100 to 200, case 22 gives a new
		// line from 170 to 200.
		if (tipoRelacion == 2) {
			grafico.setCoordenadaBx(	elemSel.getGrafico().getCoordenadaBx());
			grafico.setCoordenadaAx(	elemSelPos.getGrafico().getCoordenadaAx() + elemSelPos.getGrafico().getCoordenadaBx() - SEPARACION/2);
		} else if (tipoRelacion == 22) {
			grafico.setCoordenadaBx(	elemSel.getGrafico().getCoordenadaBx());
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
							// When the left end moved, branches are recreated at 5 + 10k from the
							// new start; otherwise they stay as they were.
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


  /**
   * Joins two lines into one. Both lines, their letters and their branches are marked out. padre
   * is marked out as well and added explicitly later. With other than two letters in all, the
   * result is a horizontal line; with exactly two, it is an arc between them.
   */
  private void aplicarRegla5(Diagrama d) {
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
    suelto.setIncluir(false);
    suelto2.setIncluir(false);
    padre.setIncluir(false);
    padre.getElementosIncluidos().remove(suelto);
    padre.getElementosIncluidos().remove(suelto2);

    boolean conc = false;       //  se colocará el arco o una línea horizontal del diagrama de correlaciones ( true ) o del diagrama de asociaciones ( false )
    int relacion = 0;   //  1 -> suelto está a la izquierda de suelto2   2 -> suelto2 está a la izquierda de suelto
    if(suelto.getGrafico().getCoordenadaAx() <= suelto2.getGrafico().getCoordenadaAx()) { relacion = 1; }
    else if(suelto.getGrafico().getCoordenadaAx() > suelto2.getGrafico().getCoordenadaAx()) { relacion = 2; }

    int b = 0;
    if(suelto.getLetras() != null && suelto.getLetras().size() > 0) { b = suelto.getLetras().size(); }
    if(suelto2.getLetras() != null && suelto2.getLetras().size() > 0) { b += suelto2.getLetras().size(); }

    ElementoLinea cons = null;
    // The horizontal join spans from the left line's start to the right line's end, at the left
    // line's height.
    if(b != 2) {
      GraficoLineaHorizontal gh = new GraficoLineaHorizontal();
      if(relacion == 1) {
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
      // With one letter, it is placed 13 right of the new end.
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
          // Branches are recreated as verticals at 5 + 10n from the start while they fit before
          // the end, and the rest are dropped. For a line from 100 to 140, four fit, at 105, 115,
          // 125 and 135.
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
      // Arc join: an arc 26 left of the right line's start, running down ALTO_LINEA_ARCO from the
      // higher line, with one letter at each end.
      conc = true;
      GraficoLineaArco ga = new GraficoLineaArco();
      if(relacion == 1) {
        ga.setCoordenadaAx(suelto2.getGrafico().getCoordenadaAx() - 2*SEPARACION);
        ga.setCoordenadaBx(suelto2.getGrafico().getCoordenadaAx() - 2*SEPARACION);
      } else if(relacion == 2) {
        ga.setCoordenadaAx(suelto.getGrafico().getCoordenadaAx() - 2*SEPARACION);
        ga.setCoordenadaBx(suelto.getGrafico().getCoordenadaAx() - 2*SEPARACION);
      }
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
          // Branches become horizontal stubs 30 long, ending 30 left of the arc, placed every 10
          // pixels down while above the arc's bottom.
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

      // The area grows by the arc height, and so does each cut or sheet below that holds it
      // directly.
      padre.getGrafico().setCoordenadaBy(padre.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
    }

    e.setElemento(cons);
    padre.incluirElemento(cons);
    e.setElemento(padre);

    Elemento zonaPadre = padre;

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

    e.setCodificacionDiagrama(d.getCodificacionDiagrama());
    e.setElementos(cambiaListaElem(e.getElementos()));
    e.getVista().dibujar();
  }


  /**
   * Splits a main line in two, copies its letters, and makes the area 40 taller. An arc becomes
   * two 30-pixel lines ending at its two ends; a horizontal line gets a second copy 40 lower.
   */
  private void aplicarRegla6(Diagrama diagrama){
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
      if(letras != null)
          numLetras = letras.size();
      if(numLetras == 1){
          elemPrimeraLetra = (Elemento) letras.get(0); 
      }
      else if(numLetras == 2){
          elemPrimeraLetra = (Elemento) letras.get(0); 
          elemSegundaLetra = (Elemento) letras.get(1);
      }
      Elemento area = getArea(elemSel, copia); 
      for(int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++){
          elem = (Elemento) copia.getElementos().get(indiceElem);              
          if( !(elem == elemSel || elem == elemPrimeraLetra || elem == elemSegundaLetra) ){
              if(elem == area){                  
                  elem.getGrafico().setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + ALTO_LINEA_ARCO);
                  elem.eliminarElemento(elemSel); 
                  ElementoLinea lineaPrincipal = null, lineaSecundaria = null; 
                  if(elemSel.getGrafico() instanceof GraficoLineaArco){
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
                        // Arc branches are kept as they are. The others are recreated as verticals
                        // at 5 + 10 times their index from the second line's start and attached to
                        // that line.
                        if(elemSel.getRamificaciones() != null && elemSel.getRamificaciones().size() > 0){
                            tipoRama = 'a'; 
                            ArrayList list = new ArrayList();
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
                            lineaSecundaria.setRamificaciones(list);                          
                        }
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
                      // Horizontal line: the first copy keeps the line's place and the second sits
                      // ALTO_LINEA_ARCO lower.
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
                            // When the first branch holds exactly two elements, both copies become
                            // 30-pixel lines ending at the old line's two ends.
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
                            lineaPrincipal.setRamificaciones(elemSel.getRamificaciones());                            
                        }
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
                  // Sheets grow 30 pixels taller.
                  elem.getGrafico().setCoordenadaBy(elem.getGrafico().getCoordenadaBy() + 2*ANCHO_LETRA);
                  nuevoDiagrama.setElemento(elem);
              } 
              else if(elemSel.getRamificaciones() != null && 
                          elem instanceof ElementoLinea && elem.getTipoLinea() == 'R'){
                  // The non-arc branches of a split arc were recreated above, so the old ones are
                  // dropped here; with a horizontal line they are kept.
                  if(tipoRama == 'a'){
                      int incluyeRama = 1;
                      for(int indiceRama = 0; indiceRama < elemSel.getRamificaciones().size(); indiceRama++){
                              ramificacion = (Elemento) elemSel.getRamificaciones().get(indiceRama);
                              // Arc branches are skipped, so they do not undo a match found earlier.
                              if(ramificacion.getGrafico() instanceof GraficoLineaArco)
                                  continue;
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
                 // Shapes whose box holds the line's start grow by the arc height.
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
   * Adds or removes a double cut. 'B' removes the selected cut and its single child cut, moving
   * the child's contents out two levels. 'A' with opcion 1 wraps the selection in two cuts; with
   * opcion 2 it wraps the sheet's contents.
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
      // ee is the inner cut; the area holding the outer cut takes back ee's contents.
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
                  // The contents lose two cuts. Deeper elements, found because they lie inside
                  // ee's box, also lose two.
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
            // Outer cut with a 20-pixel margin and inner cut with a 10-pixel margin. For a cut at
            // count 1, the new outer cut gets 1, the inner one 2 and the selected cut 3. For a
            // line or letter at count 1, they get 2, 3 and 3.
            GraficoCorte grafCorte = new GraficoCorte(new Point(x - 20, y - 20), new Point(ancho + 40, alto + 40));
            ElementoCorte corte1 = null;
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
            Elemento elemento = elemSel;
            elemento.setCortes(elemSel.getCortes() + 2);
            Elemento area = getArea(elemSel, copia);
            // A sheet widens by 40 to keep room for the two new margins.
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
                        // The selected cut's direct contents gain two cuts.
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
                    else if (elem instanceof ElementoLinea && elem.getTipoLinea() == 'R'
                                && elemSel.getRamificaciones() != null) {
                            // Branches of the selected line move into the inner cut.
                            boolean esRama = false;
                            for (int indiceRama = 0; indiceRama < elemSel.getRamificaciones().size(); indiceRama++) {
                                if (((Elemento) elemSel.getRamificaciones().get(indiceRama)).equals(elem)) {
                                    esRama = true;
                                    break;
                                }
                            }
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
                        // Other elements inside the area's box also gain two cuts.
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
            if(elemSel instanceof ElementoLinea || elemSel instanceof ElementoCorte)
                area.eliminarElemento(elemSel);
            // Every cut around the selection grows by the outer cut's margin of 20 on each side, so
            // the new outer cut does not cross it.
            for(Elemento e = area; e instanceof ElementoCorte; e = getArea(e, copia)){
                e.getGrafico().setCoordenadaA(new Point(getX(e) - 20, getY(e) - 20));
                e.getGrafico().setCoordenadaB(new Point(getAncho(e) + 40, getAlto(e) + 40));
            }
        }
        else if(opcion == 2){
            // Box of the sheet's direct contents: the smallest x and y, the largest right edge,
            // and the sum of their heights as the height.
            int anchoMax = 0, altoTotal = 0, xMin = 0, yMin = 0;
            Elemento elem, eArea, elemCambio, elemento;
            if(elemSel.getElementosIncluidos() != null){
                int contador = 0, anchoRel;
                for(int indiceElem = 0; indiceElem < copia.getElementos().size(); indiceElem++){
                    elem = (Elemento) copia.getElementos().get(indiceElem);
                    eArea = getArea(elem, copia);
                    if(eArea != null){
                        if( eArea.equals(elemSel)  && 
                                !elem.equals(elemSel) ){
                            // Only the selection's contents are counted, so the first of them
                            // starts the box.
                            contador++;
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
                // Example: contents from x 40 to a right edge of 200 give anchoRel 160, so the
                // outer cut is 200 wide at x 20 and the inner cut 180 wide at x 30.
                anchoRel = anchoMax - xMin;
                elemento = elemSel;
                elemento.getGrafico().setCoordenadaBx(elemSel.getGrafico().getCoordenadaBx() + 40);
                elemento.getGrafico().setCoordenadaBy(elemSel.getGrafico().getCoordenadaBy() + 20);
                nuevoDiagrama.setElemento(elemento);
                GraficoCorte grafCorte = new GraficoCorte(  new Point(xMin - 20, yMin - 20), 
                                                            new Point(anchoRel + 40, altoTotal + 40) );
                // New cuts at counts 1 and 2 go around everything on the sheet. Every other
                // element gains two cuts, and the sheet then holds only the outer cut.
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
                elemento.setElementosIncluidos(new ArrayList());
                elemento.incluirElemento(corte1);
            }
            else{
                // Empty sheet: a fixed pair of cuts, one at (80,80) sized 60 by 70 and one at
                // (90,90) sized 40 by 50.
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

	
	/**
	 * Adds or removes a branch. Unlike the other rules, the new diagram is built with new
	 * Diagrama. It is only initialised, added to the list and sent to the navigator when the
	 * branch fits.
	 */
	private void aplicarRegla8(Diagrama pDiagActual, char pParteNoLeida) {
		Diagrama lDiagNuevo;
		CopiaDiagrama lAux = new CopiaDiagrama(pDiagActual, pDiagActual.getVista().getElemSeleccionado(), null);
		Diagrama lDiagCopia = lAux.getCopia();
		Elemento lElemSelCopia = lAux.getElemSel();

		lDiagNuevo = new Diagrama(this);
		boolean lLimiteByRI = false;

		if (pParteNoLeida == 'B') {
			Elemento lLineaPadreSP = null;
			int lNumRamaSP = -1;

			// 'B': find the main line that owns the selected branch, and the branch's index in it.
			for (int i = 0; i < lDiagCopia.getElementos().size(); i++) {
				Elemento lElem = (Elemento) lDiagCopia.getElementos().get(i);
				if ((lElem instanceof ElementoLinea) && (lElem.getTipoLinea() == 'L')
						&& (lElem.getRamificaciones() != null)) {
					for (int j = 0; j < lElem.getRamificaciones().size(); j++) {
						if (((Elemento) lElem.getRamificaciones().get(j)).equals(lElemSelCopia)) {
							lNumRamaSP = j;
							lLineaPadreSP = lElem;
						}
					}
				}
			}

			Elemento lAreaPadreEjeSP = getArea(lLineaPadreSP, lDiagCopia);

			for (int h = 0; h < lDiagCopia.getElementos().size(); h++) {
				Elemento lElem2 = (Elemento) lDiagCopia.getElementos().get(h);

				if (lElem2.equals(lLineaPadreSP)) {
					// Removing the last branch leaves the list null rather than empty, matching
					// the null tests elsewhere that stand for no branches.
					if (lElem2.getRamificaciones().size() == 1)
						lElem2.setRamificaciones(null);
					else
						lElem2.getRamificaciones().remove(lNumRamaSP);
					lDiagNuevo.setElemento(lElem2);
				} else if (lElem2.equals(lAreaPadreEjeSP)) {
					Elemento lArea = lElem2;
					lArea.getElementosIncluidos().remove(lElemSelCopia);
					lDiagNuevo.setElemento(lArea);
				} else if (lElem2.equals(lElemSelCopia)) {
				} else {
					lDiagNuevo.setElemento(lElem2);
				}
			}
		} else if (pParteNoLeida == 'A') {
			// 'H': la nueva rama es horizontal (eje en arco), 'V': la nueva rama es vertical (eje horizontal)
			int tipoNuevoEje = ' ';
			int lNumRamasLetras = 0;
			if (lElemSelCopia.getGrafico() instanceof GraficoLineaArco) {
				tipoNuevoEje = 'H';
			}
			if (lElemSelCopia.getGrafico() instanceof GraficoLineaHorizontal) {
				tipoNuevoEje = 'V';
			}
			Elemento lAreaPadreEjeSP = getArea(lElemSelCopia, lDiagCopia);

			
			for (int h = 0; h < lDiagCopia.getElementos().size(); h++) {
				Elemento lElem = (Elemento) lDiagCopia.getElementos().get(h);
				if (lElem.equals(lElemSelCopia)) {
					GraficoLinea lGrafEje = null;
					Elemento lElemNuevo = null;

					if (lElem.getRamificaciones() != null) {
						lNumRamasLetras = lElem.getRamificaciones().size();
					}

					if (tipoNuevoEje == 'H') {
						
						Point lEjeSPA, lEjeSPB;
						lEjeSPA = new Point(lElem.getGrafico().getCoordenadaA());
						lEjeSPB = new Point(lElem.getGrafico().getCoordenadaB());
						
						// Arc: the new branch is a horizontal stub 30 long, ending 30 left of the
						// arc, at y B.y + 5 + 10n. It is refused when that y reaches A.y.
						if ((lEjeSPB.y + 5 + (lNumRamasLetras * 10) >= lEjeSPA.y)) {
							lLimiteByRI=true;
							
						} else {
							
							GraficoLineaHorizontal gLineaHorzNueva = new GraficoLineaHorizontal(
									new Point(lEjeSPB.x - ANCHO_LINEA_ARCO - ANCHO_LINEA_HORIZONTAL, lEjeSPB.y + 5 + (lNumRamasLetras * 10)),
									new Point(lEjeSPB.x - ANCHO_LINEA_ARCO, lEjeSPB.y + 5 + (lNumRamasLetras * 10)));
							lGrafEje = gLineaHorzNueva;
							lElemNuevo = new ElementoLinea(lGrafEje, lElemSelCopia.getArea(),
									lElemSelCopia.getCortes(),
									'R');
						}
					} else if (tipoNuevoEje == 'V') {
						Point lEjeSPA, lEjeSPB;
						lEjeSPA = new Point(lElem.getGrafico().getCoordenadaA());
						lEjeSPB = new Point(lElem.getGrafico().getCoordenadaB());
						// Horizontal line: a vertical branch from y 0 at x A.x + 5 + 10n, refused
						// when that x reaches the end. For a line from 100 to 130, the third
						// branch would sit at 125 and fit; a fourth, at 135, would not.
						if ((lEjeSPA.x + 5 + (lNumRamasLetras * 10) >= lEjeSPB.x)) {
							lLimiteByRI=true;

						} else {

							GraficoLineaVertical gLineaVertNueva = new GraficoLineaVertical(
									new Point(lEjeSPA.x + 5 + (lNumRamasLetras * 10), 0),
									new Point(lEjeSPA.x + 5 + (lNumRamasLetras * 10), lEjeSPA.y));
							lGrafEje = gLineaVertNueva;
							lElemNuevo = new ElementoLinea(lGrafEje, lElemSelCopia.getArea(),
									lElemSelCopia.getCortes(),
									'R');
						}
					}
					lAreaPadreEjeSP.incluirElemento(lElemNuevo);
					lElem.incluirRamificacion(lElemNuevo);
					lDiagNuevo.setElemento(lElem);
					lDiagNuevo.setElemento(lElemNuevo);
				} else if (lElem instanceof ElementoCorte) {
					Elemento lC = (Elemento) lElem;
					if (tipoNuevoEje == 'H') {
						// The first branch on a line widens every cut 30 to the left for an arc,
						// or makes every cut 20 taller for a horizontal line.
						if (lElemSelCopia.getRamificaciones() == null) {
							lC.getGrafico().setCoordenadaAx(lC.getGrafico().getCoordenadaAx() - 30);
							lC.getGrafico().setCoordenadaBx(lC.getGrafico().getCoordenadaBx() + 30);
						}
					} else if (tipoNuevoEje == 'V') {
						if (lElemSelCopia.getRamificaciones() == null) {
							lC.getGrafico().setCoordenadaBy(lC.getGrafico().getCoordenadaBy() + 20);
						}
					}
					lDiagNuevo.setElemento(lC);
				} else
					lDiagNuevo.setElemento(lElem);
			}
		}
		
				// When the limit was hit, only the error is reported on the current diagram, whose
				// views stay as they were. It gets no rule number, the diagram counter is taken
				// back and nothing is added to mListaDiagramas or sent to mNavegador.
				if(lLimiteByRI){
					lDiagNuevo.setNumDiag(mListaDiagramas.size());
					errorRegla("No se pueden introducir más ramificaciones.","Error en la aplicación de RT8",pDiagActual);	

				} else {
			
			cerrarDiagAnteriores();
			pDiagActual.setRegla(8);
			lDiagNuevo.inicializar();

			lDiagNuevo.activar();
			mListaDiagramas.add(lDiagNuevo);
			lDiagNuevo.setCodificacionDiagrama(pDiagActual.getCodificacionDiagrama());
			mNavegador.actualizar(lDiagNuevo, 8);
		}
	}


/**
 * Copies a line into pDestino, shifted by the offsets, with copies of its letters and of its
 * branches and their letters. Each source is marked out so later loops over the copy skip it. The
 * new line and its branches are added to pDestino, and every new element to pDiagrama.
 */
private Elemento crearElementoLinea(Elemento pElemento, Elemento pDestino, int pOffsetX, int pOffsetY, Diagrama pDiagrama) {
	Elemento lElemNuevo = crearElemento(pElemento, pDestino,  pOffsetX,  pOffsetY);
	if (pElemento.getLetras() != null) {
		for (int i = 0; i < pElemento.getLetras().size(); i++) {
			Elemento lElemLetra = (Elemento) pElemento.getLetras().get(i);
			lElemLetra.setIncluir(false);

			Elemento lElemL = crearElemento(lElemLetra, pDestino,  pOffsetX,  pOffsetY);
			lElemNuevo.incluirElemento(lElemL);
			pDiagrama.setElemento(lElemL);
		}

	}
	if (pElemento.getRamificaciones() != null) {
		for (int i = 0; i < pElemento.getRamificaciones().size(); i++) {
			Elemento lElemR = (Elemento) pElemento.getRamificaciones().get(i);
			lElemR.setIncluir(false);
			
			Elemento lElemRamNueva = crearElemento(lElemR, pDestino,  pOffsetX,  pOffsetY);
			if (lElemR.getLetras() != null) {
				for (int m = 0; m < lElemR.getLetras().size(); m++) {
					Elemento lElemLetra2 = (Elemento) lElemR.getLetras().get(m);
					lElemLetra2.setIncluir(false);
					Elemento lElemL2 = crearElemento(lElemLetra2, pDestino,  pOffsetX,  pOffsetY);

					lElemRamNueva.incluirElemento(lElemL2);
					pDiagrama.setElemento(lElemL2);
				}
			}

			lElemNuevo.incluirRamificacion(lElemRamNueva);
			pDestino.incluirElemento(lElemRamNueva);

			pDiagrama.setElemento(lElemRamNueva);
		}
	}
	pElemento.setIncluir(false);
	pDestino.incluirElemento(lElemNuevo);

	pDiagrama.setElemento(lElemNuevo);
	return lElemNuevo;
}

/**
 * Copies only the cut; the caller copies its contents.
 */
private Elemento crearElementoCorte(Elemento pElemento, Elemento pDestino,  int pOffsetX,  int pOffsetY, Diagrama pDiagrama) {
	Elemento lElemNuevo = crearElemento(pElemento, pDestino,  pOffsetX,  pOffsetY);
	pElemento.setIncluir(false);
	
	pDestino.incluirElemento(lElemNuevo);
	
	pDiagrama.setElemento(lElemNuevo);
	return lElemNuevo;
}

/**
 * Makes the shifted copy of one element, taking its area and cut count from pDestino. Letters and
 * cuts move only their corner, since their second point is a size; lines move both ends, since
 * theirs is an end point. A cut lies one level deeper than its destination. Lines get empty lists
 * where the source had lists, for the caller to fill.
 */
private Elemento crearElemento(Elemento pElemento, Elemento pDestino, int pOffsetX, int pOffsetY) {
	Elemento lElemNuevo = null;
	if (pElemento instanceof ElementoLetra) {			
		GraficoLetra lNuevoGLetra = new GraficoLetra();
		lNuevoGLetra.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGLetra.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGLetra.setCoordenadaB(pElemento.getGrafico().getCoordenadaB());
		lElemNuevo = new ElementoLetra(lNuevoGLetra, pDestino.getArea(),
				pDestino.getCortes());
		((ElementoLetra) lElemNuevo).setLetra(((ElementoLetra) pElemento).getLetra());
	} else if (pElemento instanceof ElementoCorte) {
		
		GraficoCorte lNuevoGCorte = new GraficoCorte();
		lNuevoGCorte.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGCorte.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGCorte.setCoordenadaB(pElemento.getGrafico().getCoordenadaB());
		lElemNuevo = new ElementoCorte(lNuevoGCorte, getTipoArea(pDestino.getCortes()+1),
				pDestino.getCortes()+1);
	} else if (pElemento instanceof ElementoLinea) {
		GraficoLinea lNuevoGLinea = null;
		if (pElemento.getGrafico() instanceof GraficoLineaArco) {
			lNuevoGLinea = new GraficoLineaArco();
		} else if (pElemento.getGrafico() instanceof GraficoLineaHorizontal) {
			lNuevoGLinea = new GraficoLineaHorizontal();
		} else if (pElemento.getGrafico() instanceof GraficoLineaVertical) {
			lNuevoGLinea = new GraficoLineaVertical();
		}
		lNuevoGLinea.setCoordenadaAx(pElemento.getGrafico().getCoordenadaAx() + pOffsetX);
		lNuevoGLinea.setCoordenadaAy(pElemento.getGrafico().getCoordenadaAy() + pOffsetY);
		lNuevoGLinea.setCoordenadaBx(pElemento.getGrafico().getCoordenadaBx() + pOffsetX);
		lNuevoGLinea.setCoordenadaBy(pElemento.getGrafico().getCoordenadaBy() + pOffsetY);
		lElemNuevo = new ElementoLinea(lNuevoGLinea, pDestino.getArea(),
				pDestino.getCortes(),
				pElemento.getTipoLinea());
		if (pElemento.getRamificaciones() != null) {
			((ElementoLinea) lElemNuevo).setRamificaciones(new ArrayList());
		}
		if (pElemento.getElementosIncluidos() != null) {
			((ElementoLinea) lElemNuevo).setElementosIncluidos(new ArrayList());
		}
	}
	return lElemNuevo;
}

/**
 * Marks every element of the diagram as included again.
 */
private void incluirTodos(Diagrama pDiagrama){
	
	for(int i=0;i<pDiagrama.getElementos().size();i++)
		((Elemento)pDiagrama.getElementos().get(i)).setIncluir(true);
	
}

/**
 * Returns the area in which the free end lies. A line with both ends free is first resolved to one
 * end: without pUltElemIntr, by comparing the area with the innermost cut holding the right end;
 * with a sheet target, as the left end; otherwise by which side the target is on. Then 1 looks up
 * the cut holding the left end and 2 the cut holding the right end. Returns null when no end is
 * free.
 */
private Elemento getAreaExtremoLibre(Elemento pEP, Diagrama pDiagrama, Elemento pUltElemIntr){
	int lExLibre = 0;
	Elemento lAreaExLibre = null;

	lExLibre=getExtremoLibre(pEP,pDiagrama);
	Elemento lAreaNuevo = getArea(pEP, pDiagrama);
	if(lExLibre == 3){
		if(pUltElemIntr == null){
			Elemento lMultiCorteB = null;
			for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
				Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
				if (lT instanceof ElementoCorte){
					if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaB())){
						lMultiCorteB=lT;
						break;
					}
				}else if(lT instanceof ElementoHoja){
					lMultiCorteB = (Elemento)lT;
				}

			}
			if (lAreaNuevo.getGrafico().getCoordenadaAx() < lMultiCorteB.getGrafico().getCoordenadaAx()){
				lExLibre=2;
			}
			else{ 
				lExLibre=1;
			}
		} 
		else {
			if(pUltElemIntr instanceof ElementoHoja){
				lExLibre=1;
			} else {
				if(pEP.getGrafico().getCoordenadaAx()<pUltElemIntr.getGrafico().getCoordenadaAx()){
					lExLibre=2;
				} else if(pEP.getGrafico().getCoordenadaAx()>pUltElemIntr.getGrafico().getCoordenadaAx()){
					lExLibre=1;
				}
			}
		}
	}
	if(lExLibre==1){
		for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
			Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
			if(lT instanceof ElementoHoja)
				return lT;
			if(lT instanceof ElementoCorte){
				if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaA()))
					return lT;
			}
		}
	}
	else
		if(lExLibre==2){
			for(int j=pDiagrama.getElementos().size()-1; j>=0;j--){
				Elemento lT=(Elemento) pDiagrama.getElementos().get(j);
				if(lT instanceof ElementoHoja)
					return lT;
				if(lT instanceof ElementoCorte){
					if(lT.getGrafico().puntoEnElemneto(pEP.getGrafico().getCoordenadaB()))
						return lT;
				}
			}
		}
	
	return lAreaExLibre;
}

/**
 * Codes which end of a line is free: 1 the left (A) end, 2 the right (B) end, 3 both, 0 none. A
 * branch is free at the end away from its parent line. A main line with no letters is free at both
 * ends; with one letter it is free at the end away from the letter, found by testing 13 pixels
 * beyond each end. Two letters give 0.
 */
private int getExtremoLibre(Elemento pEje, Diagrama pDiagrama){
	int lExLibre = 0;
	if(pEje.getTipoLinea()=='R'){
		Elemento lEjeP=null;
		for(int i =0; i<pDiagrama.getElementos().size();i++){
			Elemento lElemT= (Elemento)pDiagrama.getElementos().get(i);
			if(lElemT instanceof ElementoLinea && ((ElementoLinea)lElemT).getTipoLinea()=='L' 
					&& lElemT.getRamificaciones()!=null){
				for(int j=0; j<lElemT.getRamificaciones().size();j++){
					Elemento lEjeRama = (Elemento)lElemT.getRamificaciones().get(j);
					if(lEjeRama.equals(pEje)){
						lEjeP = (Elemento)lElemT;
						break;
					}
				}
			}
		}
		if(lEjeP.getGrafico().puntoEnElemneto(pEje.getGrafico().getCoordenadaA())){
			lExLibre=2;
		} else if(lEjeP.getGrafico().puntoEnElemneto(pEje.getGrafico().getCoordenadaB())){
			lExLibre=1;
		}
	} else if (pEje.getTipoLinea()=='L'){
		int lNumLetras = 0;
		if(pEje.getLetras()!=null)
			lNumLetras=pEje.getLetras().size();
		
		if(lNumLetras==0)
			lExLibre=3;
		else if(lNumLetras==1){
			Elemento lEjeLetra = (Elemento) pEje.getLetras().get(0);
			Point lPA = new Point(pEje.getGrafico().getCoordenadaAx()-SEPARACION,pEje.getGrafico().getCoordenadaAy());
			Point lPB = new Point(pEje.getGrafico().getCoordenadaBx()+SEPARACION,pEje.getGrafico().getCoordenadaBy());
			if(lEjeLetra.getGrafico().puntoEnElemneto(lPA))
				lExLibre=2;
			else if(lEjeLetra.getGrafico().puntoEnElemneto(lPB))
				lExLibre=1;
		}
	}
	
	return lExLibre;
}
	
/**
 * Whether a line has at least one free end. Verticals and horizontal branches need no letters.
 * Horizontal main lines and arcs allow one letter, except an arc with an arc branch, which needs
 * none. Any other graphic gives false.
 */
private boolean extremoLibre(Elemento pElemento){
	Grafico lGraf = pElemento.getGrafico();
	ArrayList lEtiquetas = pElemento.getLetras(); 
	boolean lExLibre = false;
	int lSize = 0;
	if(lEtiquetas!=null)
		lSize =lEtiquetas.size();
	
	if(lGraf instanceof GraficoLineaVertical){
		if(lSize==0)
			lExLibre = true;
		else
			lExLibre = false;
	} else if(lGraf instanceof GraficoLineaHorizontal){
		if(pElemento.getTipoLinea()=='L'){
			if(lSize==0 || lSize == 1)
				lExLibre = true;
			else
				lExLibre = false;
		} else if(pElemento.getTipoLinea()=='R'){
			if(lSize==0)
				lExLibre = true;
			else
				lExLibre = false;
		}
	} else if(lGraf instanceof GraficoLineaArco){
		boolean lAbierta = false;
		if(pElemento.getRamificaciones()!=null){
			for(int i = 0;i<pElemento.getRamificaciones().size();i++){ 
				if(((Elemento)pElemento.getRamificaciones().get(i)).getGrafico() instanceof GraficoLineaArco){
					lAbierta = true;
					break;
				}
			}
			if(lAbierta){
				if(lSize==0)
					lExLibre = true;
				else
					lExLibre = false;
			} else {
				if(lSize==0 || lSize == 1)
					lExLibre = true;
				else
					lExLibre = false;
			}
		} else {
			if(lSize==0 || lSize == 1)
				lExLibre = true;
			else
				lExLibre = false;
		}
	}
	
	return lExLibre;
}

/**
 * Compares by kind; elements of different kinds are never equal.
 */
private boolean iguales(Elemento pElemento1, Elemento pElemento2) {
	boolean lIguales = false;
	if ((pElemento1 instanceof ElementoLinea) && (pElemento2 instanceof ElementoLinea))
		lIguales = igualesLineas(pElemento1, pElemento2);
	else if ((pElemento1 instanceof ElementoLetra) && (pElemento2 instanceof ElementoLetra))
		lIguales = igualesLetras(pElemento1, pElemento2);
	else if ((pElemento1 instanceof ElementoCorte) && (pElemento2 instanceof ElementoCorte))
		lIguales = igualesCortes(pElemento1, pElemento2);
	return lIguales;
}

/**
 * Two cuts are equal when both are empty, or when they hold the same number of elements and each
 * element of the first matches some element of the second of the same kind, in any order.
 * Different sizes give false.
 */
private boolean igualesCortes(Elemento pElemento1, Elemento pElemento2){
	boolean lIguales = false;
	boolean encontrado = false;
	
		if(pElemento1.getElementosIncluidos()==null && pElemento2.getElementosIncluidos()==null)
			lIguales= true;
		else if(pElemento1.getElementosIncluidos()==null || pElemento2.getElementosIncluidos()==null)
			lIguales= false;
		else if(pElemento1.getElementosIncluidos().size()==pElemento2.getElementosIncluidos().size()){
			for(int i = 0;i<pElemento1.getElementosIncluidos().size();i++){
				encontrado = false;
				Elemento lElem1 = (Elemento) pElemento1.getElementosIncluidos().get(i);
				for(int j =0;j<pElemento2.getElementosIncluidos().size() && !encontrado;j++){
					Elemento lElem2 = (Elemento) pElemento2.getElementosIncluidos().get(j);
					if(lElem2 instanceof ElementoLinea && lElem1 instanceof ElementoLinea){
						encontrado = igualesLineas(lElem1,lElem2);
						if(encontrado)
							break;
					}
					else if(lElem2 instanceof ElementoLetra && lElem1 instanceof ElementoLetra){
						encontrado = igualesLetras(lElem1,lElem2);
						if(encontrado)
							break;
					}
					else if(lElem2 instanceof ElementoCorte && lElem1 instanceof ElementoCorte){
						encontrado = igualesCortes(lElem1,lElem2);
						if(encontrado)
							break;
					}
					
				}
				if(!encontrado)
					return false;
			}
			if(encontrado)
				lIguales=true;
			else
				lIguales=false;
		}
	
	return lIguales;
}

private boolean igualesLetras(Elemento pElemento1, Elemento pElemento2) {
	boolean lIguales = false;
	
	
		if(pElemento1.getLetra()==pElemento2.getLetra()){
			lIguales = true;
		}
	
	
	return lIguales;
}


    private boolean igualesLineas(Elemento elemento, Elemento elemento2){ //Si las dos líneas tienen las mismas letras y ramificaciones devuelve cierto
        boolean letras = false;
        boolean ramas = false;
        int i = 0;int j=0;int m=0;int n=0;
        // Letters are compared by count: with one letter by character, with two as a pair in
        // either order, so P, Q matches Q, P; more than two letters give false. Branches are then
        // compared pairwise by index, using the same letter rules.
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
                    for(int h = 0;h<elemento.getRamificaciones().size();h++){
                        Elemento ee = (Elemento) elemento.getRamificaciones().get(h);
                        Elemento ee2 = (Elemento) elemento2.getRamificaciones().get(h);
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

    private Elemento getArea(Elemento e, Diagrama d){//Devuelve el corte u hoja que incluye al elemento (para una letra, el que incluye su línea). Si es una hoja, devuelve null.
        Elemento area = null;
        Elemento linea = null;
        if(e instanceof ElementoLinea || e instanceof ElementoCorte){
            linea = e;
        }
        else if(e instanceof ElementoLetra){
            // For a letter, the main line that owns it stands in for it; when several lines hold
            // it, the last one found wins.
            for(int i = 0;i<d.getElementos().size();i++){
                Elemento actual = (Elemento) d.getElementos().get(i);
                if(actual instanceof ElementoLinea && actual.getTipoLinea()=='L' && actual.getLetras() != null){
                    for(int j = 0;j<actual.getLetras().size();j++){
                        if(((Elemento)actual.getLetras().get(j)).equals(e)){
                            linea = actual;
                        }
                    }
                }
            }
        }
        else if(e instanceof ElementoHoja){
            return null;
        }
        // Each cut or sheet whose list includes the element is checked. The inner break only
        // leaves that list, so when several hold it the last in list order wins. If nothing holds
        // it, the result is null.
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

    private boolean compruebaAreaI(Elemento sub, Elemento sup, Diagrama d){//Comprueba si sub se puede añadir a sup. Si no se encuentran los elementos el area es incorrecta.
        boolean areaCorrecta = false;
        boolean encontrado = false;
        // True when sup is the area holding sub, or is an element next to sub in that same area.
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

    private boolean compruebaAreaD(Elemento sub, Diagrama d){//Se le pasa la línea y comprueba los incluidos en su área, luego los del área que la envuelve.
        boolean encontrado = false;
        Elemento area = getArea(sub, d);
        // sub must lie in a cut or sheet, because the loop reads the area's list directly.
        for(int i = 0;i < area.getElementosIncluidos().size();i++){
            Elemento e = (Elemento)area.getElementosIncluidos().get(i);
            if(!e.equals(sub)){
                if(iguales(e,sub)){
                    encontrado = true;
                    break;
                }
            }
        }
        // Next, the area one level out is searched, skipping the cut that holds sub.
        if(!encontrado){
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
	 * Hides every view in the list, including the current one, before a rule appends its new
	 * diagram.
	 */
	private void cerrarDiagAnteriores() {
        for(int i=0;i<mListaDiagramas.size();i++){
            Diagrama dd = (Diagrama) mListaDiagramas.get(i);
            dd.getVista().setVisible(false);
        }
	}

    /**
     * Parity for a cut count: 3 gives IMPAR and 2 gives PAR.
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
     * Width as laid out. An arc with its letter is 58 wide, plus 30 for horizontal branches and 30
     * for an arc branch. A horizontal line adds 28 per letter. Cuts and letters give their stored
     * width, and anything else gives 0.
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
            if(e.getLetras() == null){
                numletras = 0;
            }
            else{
                numletras = e.getLetras().size();
            }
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
            ancho = e.getGrafico().getCoordenadaBx();
        }
        else if(e instanceof ElementoLetra){
            ancho = e.getGrafico().getCoordenadaBx();
        }
        return ancho;
	}
	/**
	 * Right edge rather than width: a line's end x, or corner plus width for a letter or a cut. A
	 * sheet gives 0.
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

    /**
     * Height. An arc gives A.y - B.y plus a letter height, plus 20 when it has an arc branch. A
     * horizontal line is 15 tall, or 22 with branches. A cut gives its stored height, and anything
     * else gives 0.
     */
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
            alto = e.getGrafico().getCoordenadaAy() - e.getGrafico().getCoordenadaBy() + ALTO_LETRA + numramashor;
        }
        else if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaHorizontal){
            if(e.getRamificaciones() == null){
                alto = ALTO_LETRA;
            }
            else{
                alto = (ALTO_LINEA_VERTICAL+(ALTO_LETRA/2));
            }
        }
        else if(e instanceof ElementoCorte){
            alto = e.getGrafico().getCoordenadaBy();
        }
        return alto;
	}

    /**
     * Left edge. An arc starts 30 left of its line, or 60 with branches. A horizontal line with
     * two letters starts 28 left of its start. Verticals, cuts and letters give their stored x,
     * and sheets give 0.
     */
    private int getX(Elemento e){//Devuelve la coordenada X del gráfico de un elemento.
        int X = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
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

    /**
     * Top. Arcs and horizontal lines sit 7 above their reference y (B.y for arcs, A.y for
     * horizontals), verticals give their B.y, cuts and letters give their stored y, and sheets
     * give 0.
     */
    private int getY(Elemento e){//Devuelve la coordenada Y del gráfico de un elemento.
        int Y = 0;
        if(e instanceof ElementoLinea && e.getGrafico() instanceof GraficoLineaArco){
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
