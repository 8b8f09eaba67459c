import java.awt.Point;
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
		 * Transient fields are not serialized, so after reading an exercise back they are null
		 * until set again; abrirEjercicio needs mMainFrame to be reset first with setMainFrame.
		 */
		private transient Diagrama diagActual; 
		
		//Elementos activos
		private transient Elemento elemActivoC;
		private transient Elemento elemActivoC2;
		private transient Elemento elemAntecedente;  
 	 	private transient Elemento elemConsecuente; 
 	 	private transient Elemento elemLinea;
		
		
		// Caracteres que contienen letras y simbolos
		private static char A = 'A';
		private static char Z = 'Z';
		private static char a = 'a';
		private static char z = 'z';
		
		private static char NEG = '\u00ac';
		private static char ENT = '\u2192';
		private static char AND = '\u2227';
		private static char OR = '\u2228';
		private static char TODO = '\u2200';
		private static char EXIS = '\u2203';
		private static char IGUAL = '=';
		
		/**
		 * Parity of a node's nesting depth, taken from nNodo % 2 in addElementos; depth 0 is PAR.
		 */
		private static int  PAR = 0;
		private static int  IMPAR = 1;
		
		//Tamaño de figura segun codificacion
		
	
		private static int ANCHO_LETRA = 15;
	 	private static int ALTO_LETRA = 15;

		private static int ANCHO_LINEA_HORIZONTAL = 30;
		private static int ALTO_LINEA_VERTICAL = 15;
		
		private static int ANCHO_LINEA_ARCO = 30; 
		private static int ALTO_LINEA_ARCO = 40;
		  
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
	private String mHipo1;
	private String mHipo2;
	private String mHipo3;
	private String mHipo4;
	private String mHipo5;
	private String mHipo6;
	private String mHipo7;
	private String mConclusion;
	
	private String mFormActual;
	private boolean fin;	

	private transient MainFrame mMainFrame;
	private transient PeirceApp mPeirceApp;
	
	private transient DefaultMutableTreeNode mItemNaveg;
	private transient Navegador mNavegador;
	private transient Apariencia mApariencia;

	// Listado de Diagramas (se puede ampliar/reducir)
	private ArrayList mListaDiagramas;

// ---------------------------------------------------------------------
	// 							Métodos Públicos
// ---------------------------------------------------------------------


	public Ejercicio(MainFrame padre, PeirceApp objPApp)
	{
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

	public ArrayList getListaDiagramas()
	{
		return mListaDiagramas;
	}//public ArrayList getListaDiagramas()

	/**
	 * Devuelve el Diagrama activo seleccionado
	 */
	public Diagrama getDiagramaActivo()
	{
		// The first diagram whose view is both showing and selected wins.
		for (int i=0; i<mListaDiagramas.size(); i++) {
			Diagrama mD = (Diagrama)mListaDiagramas.get(i);
			if (mD.getVista().isShowing() && mD.getVista().isSelected())
				return mD;
		}//for (int i=0; i<mListaDiagramas.size(); i++)
		// Otherwise this loop returns the last diagram in the list, and an empty list gives null.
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
		mNavegador = new Navegador();
		mNavegador.setEjercicio(this);
		// The list must hold at least one diagram, or get(0) throws IndexOutOfBoundsException.
		mNavegador.inicializar((Diagrama)mListaDiagramas.get(0));
		for (int i=1; i<mListaDiagramas.size(); i++) {
			// Each step is labelled with the rule stored on the previous diagram, the one that
			// produced the next diagram.
			Diagrama mDAntiguo = (Diagrama)mListaDiagramas.get(i-1);
			Diagrama mDNuevo = (Diagrama)mListaDiagramas.get(i);
			mNavegador.actualizar(mDNuevo, mDAntiguo.getRegla());
		}//for (int i=1; i<mListaDiagramas.size(); i++)
		mNavegador.actualizarComentario();
		mMainFrame.habilitarNavegador();
	}//public void abrirEjercicio()

	/**
	 * Crea el diagrama inicial y carga el Navegador
	 */
	public void inicializar()
	{
		
		// addDiagrama sets diagActual, which generarDiagrama draws into, so it must run before
		// generarDiagramaInicial.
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
		Diagrama objDiagrama = new Diagrama(this);
		objDiagrama.inicializar();
		// The new diagram is activated before it is added, so it is the last entry and becomes the
		// fallback in getDiagramaActivo.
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
			// With no conclusion, a blank sheet from (30,30) to (150,150) is drawn and the
			// encoding is a single space.
			Point pTL = new Point(30, 30);
			Point pBR = new Point(150, 150);
			addElementos(objDiagrama, pTL, pBR, 0, 'H', ' ');
			mFormActual=" ";
			objDiagrama.setCodificacionDiagrama(mFormActual);
		} else {
			// With a conclusion, the diagram encoding starts as the full hypothesis text.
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

		// Even nNodo gives PAR and odd gives IMPAR, for example 3 gives IMPAR.
		if ((nNodo % 2) == 0)
			par = PAR;
		else
			par = IMPAR;
			
		// An unknown nomTipo adds nothing and returns null.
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
				// Lines are chosen by their end points. Equal y gives a horizontal line. Equal x
				// with pTL.y of 0 gives a vertical line. Equal x with any other pTL.y gives an
				// arc.
				if(pTL.y==pBR.y){
					objGrafico = new GraficoLineaHorizontal(pTL, pBR);	
				}else {
						if(pTL.x ==pBR.x && pTL.y==0)
							objGrafico = new GraficoLineaVertical(pTL, pBR);

						else if(pTL.x ==pBR.x && pTL.y!=0)
							objGrafico = new GraficoLineaArco(pTL, pBR);
			}
				objGrafico.setApariencia(mApariencia);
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
		mFormActual=objDiagrama.getCodificacionDiagrama();
			// The target is the conclusion when one is set, and otherwise the hypothesis itself.
			// Both sides are normalized the same way before comparing.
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
			if (fin){
				// Once the exercise is solved, the rules bar is disabled so no more
				// transformations can be applied.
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
		// Normalization runs in three passes: lowercase letters become '#', parentheses are
		// dropped, and pairs of NEG are removed. For example, "¬¬(p)" becomes "#".
		String aux= new String(CodigoRecibido);
		for(int i=0;i<aux.length();i++){
		char car= aux.charAt(i);
		if( car>= a && car<=z){
			// replace swaps every occurrence of this letter at once. Because the string length
			// stays the same, the index stays valid.
			aux= aux.replace(car, '#') ;
		}
		}
	String hoja= new String();
			for(int i=0;i<aux.length();i++){
			char car= aux.charAt(i);
			if( car!=')' && car!='('){
					hoja= hoja +car;	
			}	
			}
		String doublenegative= new String();
		for(int i=0; i<hoja.length(); i++){
		char car=hoja.charAt(i);
			if(car==NEG){
				char car2 = ' ';
				try{
					// A NEG at the end has no next character, so car2 stays ' ' and the NEG is
					// kept.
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
		Estructura objEstruc=null;
		Estructura objEstruc1=null;
		Estructura objEstruc2=null;
		Estructura objEstruc3=null;
		Estructura objEstruc4=null;
		Estructura objEstruc5=null;
		Estructura objEstruc6=null;
		Estructura objEstruc7=null;
		// hPoint is where the next hypothesis starts, and hPoint2 grows to hold the overall width
		// and the tallest height.
		Point hPoint = new Point(30, 30);
		Point hPoint2 = new Point(0,0); 

		if(mHipo1.length()!=0){
			objEstruc1 = generarCodificacion(mHipo1, hPoint);
			// For example, P1=(30,30) and P2=(90,60) give a next start x of 120 and an extent of
			// (60,60).
			hPoint.x=objEstruc1.getP1().x+objEstruc1.getP2().x;
			hPoint.y=30;
			hPoint2.x=objEstruc1.getP2().x-objEstruc1.getP1().x;
			hPoint2.y=objEstruc1.getP2().y;
			objEstruc=objEstruc1;
		}


		if(mHipo2.length()!=0){
		// When every earlier hypothesis was empty, this branch places this one as the first,
		// exactly like mHipo1.
		if(objEstruc==null){
			objEstruc2=generarCodificacion(mHipo2,hPoint);
			hPoint.x=objEstruc2.getP1().x+objEstruc2.getP2().x;
			hPoint.y= 30;
			hPoint2.x= objEstruc2.getP2().x-objEstruc2.getP1().x;
			hPoint2.y=objEstruc2.getP2().y;
		}
		else{
			objEstruc2=generarCodificacion(mHipo2, hPoint);
			hPoint.x=hPoint.x+(objEstruc2.getP2().x-objEstruc2.getP1().x);
			hPoint.y=30;
			hPoint2.x=hPoint2.x + objEstruc2.getP2().x;					
			// The height stays the maximum of all hypotheses, so the sheet fits the tallest one.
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
			int cal= hPoint2.x;	
			hPoint2.x=hPoint2.x + objEstruc6.getP2().x;					
			if(objEstruc6.getP2().y > hPoint2.y)
				hPoint2.y= objEstruc6.getP2().y;
		}
		objEstruc7= objEstruc6;
}
		// The sheet is created only after every hypothesis has been measured, because its size
		// comes from hPoint2. SEPARACION adds a right margin.
		Point pTL=new Point(30,30);
		Point pBR= new Point(hPoint2.x+SEPARACION, hPoint2.y);
		Elemento elemActivo=addElementos(diagActual, pTL, pBR,0,'H',' ');
		// This single Coordenada is overwritten before each generarHipotesis call.
		Coordenada c= new Coordenada();

		// Each structure is only set when its hypothesis text is non-empty, so these checks must
		// match the ones above.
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
		// The element list is post-processed once, after all hypotheses have been drawn into the
		// sheet.
		diagActual.setElementos(cambiaListaElem(diagActual.getElementos()));
	}
}
