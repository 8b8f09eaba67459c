import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/*
 * Clase Informe: genera la página HTML con el informe de un ejercicio.
 */
public class Informe {
    
    //propiedades de la clase
    private Ejercicio mEjercicio;
    /**
     * Holds the page being built. generarInforme() resets it and each add method appends its own
     * section, so the add methods only give a well-formed page when called from there, after the
     * header.
     */
    private String mTexto = new String();
    private String mRuta;
    /**
     * All flags start false, so until datosAIncluir() is called the report has only the HTML
     * header and an empty body.
     */
    private boolean mPortada = false;
    private boolean mTitulo = false;
    private boolean mAutor = false;
    private boolean mFecha = false;
    private boolean mDescripcion = false;
    private boolean mSecuencia = false;
    private boolean mComentarios = false;
    private boolean mTeoria = false;
    
    //Constructor
    public Informe (Ejercicio ejercicio, String ruta){
        //el ejer que le paso
        mEjercicio = ejercicio;
        
        //supongamos que ruta viene en esta forma => "/home/usuario/ ... /informe.htm"
        //y quiero "/home/usuario/ ... /"
        
        //me recorro la cadena, desde el final hacia el principio, buscando el último separador
        int ultimaBarra = -1; //posición de la ultima barra en ruta
        // Scans from the end and keeps only the first separator it meets, which is the last one in
        // the path. For "/dir/informe.htm" it keeps 4, so mRuta becomes "/dir/". The separator is
        // the platform's own: '/' on Linux, '\\' on Windows.
        for (int pos = ruta.length() - 1; pos >= 0; pos--) {
            if (ruta.charAt(pos) == File.separatorChar && ultimaBarra == -1) //así seguro que cojo la última
                ultimaBarra = pos;
        }
        // With no separator at all, ultimaBarra stays -1 and mRuta is empty: the working folder.
        mRuta = ruta.substring(0, ultimaBarra + 1);
    }
    
    //Procedimiento para fijar las partes del informe a incluir.
    public void datosAIncluir(boolean portada, boolean titulo, boolean autor, 
    			        boolean fecha, boolean descripcion, boolean secuencia, 
    			        boolean comentario, boolean teoria){
        // The title, author and date flags are read only inside addPortada(), so they have no
        // effect unless portada is also true.
        mPortada = portada;
        mTitulo = titulo;
        mAutor = autor;
        mFecha = fecha;
        mDescripcion = descripcion;
        mSecuencia = secuencia;
        mComentarios = comentario;
        mTeoria = teoria;
    }
    
    //Función que genera el texto de la página HTML segun lo que se haya elegido mostrar
    public String generarInforme(){
        //cabezera general para todo el HTML    
        mTexto = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 TRANSITIONAL //EN\"> \n";
        mTexto = mTexto + "<HTML> \n";
        mTexto = mTexto + "<HEAD> \n";
        mTexto = mTexto + "<TITLE> Diagramas Beta de Peirce </TITLE> \n";
        mTexto = mTexto + "<META http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> \n";
        mTexto = mTexto + "</HEAD> \n";
        
        //cuerpo de la página
        mTexto = mTexto + "<BODY> \n";
        
        // The header line assigned mTexto instead of appending to it, so each call starts from
        // scratch and calling this twice gives the same page, not a doubled one. The sections
        // always come out in this order, whatever order the flags were passed in.
        if (mPortada)  { addPortada();}
	if (mDescripcion) { addDescripcion();}
	if (mSecuencia) { addSecuencia();}
	if (mComentarios) { addComentarios();}
	if (mTeoria) { addTeoria();}

	//final
        mTexto = mTexto + "</BODY> \n";
        mTexto = mTexto + "</HTML> \n";

	// The page is only returned, never written here. The images from addSecuencia() are referenced
	// by bare file name, so the browser finds them only if this text is saved in the mRuta
	// directory.
	return mTexto;
    }
    
    //Función que añade la portada (titulo del ejercicio, autor, fecha)
    private void addPortada(){
	
	String texto = new String();
	//centrado
    	texto = "<CENTER> \n" +
    		"<BR> <P> \n";

    	//titulo
    	if (mTitulo) {
            // The title goes through cambiaIntro() so that line breaks typed in it become HTML
            // paragraph breaks.
            String Aquien = mEjercicio.getTitulo();
            Aquien = cambiaIntro (Aquien);
                
            texto = texto + "<P> <I> <FONT SIZE=+3> Ejercicio ";
            texto = texto + Aquien; 
            texto = texto  + " </FONT> </I> \n"; 
        }
    
        
        //conteo
        texto = texto + "<BR> <P> \n";
        texto = texto + "<BR>";
        texto = texto + "<BR>";
        texto = texto + "<BR>";
	texto = texto + "<P> <I> <FONT SIZE=+4> Diagramas Beta de Peirce </FONT> </I> \n";
       
        //conteo
        texto = texto + "<BR> <P> \n";
        texto = texto + "<BR>";
        texto = texto + "<BR>";
        texto = texto + "<BR>";

        //fecha
        if (mFecha){
            // Unlike the title and author, the date is added as it is, with no newline conversion.
            String Fecha = mEjercicio.getFecha();
            texto = texto + "<P> <I> <FONT SIZE=+3> ";
            texto = texto + Fecha; 
            texto = texto  + " </FONT> </I> \n"; 
        }
      
        //conteo
        texto = texto + "<BR>";
        texto = texto +"<BR>";
        texto = texto +"<BR>";
        texto = texto +"<BR> <P> \n";
    
        //autor
        if (mAutor) {
            // The author goes through cambiaIntro(), so a null author throws NullPointerException
            // there.
            String Autor = mEjercicio.getAutor();
            Autor = cambiaIntro (Autor);
            texto = texto + "<P> <I> <FONT SIZE=+2> Realizado por: </FONT> </I> \n";
            texto = texto + "<P> <I> <FONT SIZE=+1> ";
            texto = texto + Autor;
            texto = texto + " </FONT> </I> \n";
        }
      
        //fin de centrado
    	texto = texto +  "<BR> <P> \n" ;
	texto = texto + "</CENTER> \n";
        texto = texto +"<HR> \n";      
	
	//añado todo el texto al mTexto
	mTexto = mTexto + texto;
    }
    
    //Función que añade el apartado "Descripcion del Ejercicio"
    private void addDescripcion(){
  	String texto = new String();

        //Comentario del ejercicio
	String comen = mEjercicio.getComentario();
	// A null exercise comment makes cambiaIntro() throw NullPointerException, so an empty comment
	// has to be "" and not null.
	comen = cambiaIntro (comen);

        texto = "<B> <I> <FONT SIZE =+2> <LI> Descripción del Ejercicio </LI> </FONT> </I> </B> \n" +
	  "<P>"; 
   	texto = texto + comen;
	texto = texto + "<BR> <P> \n";

  	//conteo
   	texto = texto + "<BR> <P> \n";
   	texto = texto + "<HR> \n";      
	
	//añado todo el texto al mTexto
	mTexto = mTexto + texto;
    }
    
    //Función que añade el apartado "Secuencia de Diagramas"
    private void addSecuencia(){
	
        String texto = new String();
	
	//cojo la lista de diagramas del ejercicio
	ArrayList lista = mEjercicio.getListaDiagramas();
	Diagrama dia = null;
        Elemento ele = null;
	
	//imagen
	int w = 0, h = 0;
	
	int i = 0; //para iterar

	texto = "<B> <I> <FONT SIZE =+2> <LI>Secuencia de Diagramas </LI> </FONT> </I> </B> \n";
	texto = texto + "<UL> \n";
    
	// Builds one image file and one centered IMG block per diagram, in list order. With an empty
	// list the section has only its heading and closing tags.
	for (i = 0; i < lista.size(); i++){ //recorro todos los diagramas
        	
        	//voy cogiendo los diagramas de la lista
		dia = (Diagrama) lista.get(i);
               
               // Every diagram must have at least one element. An empty element list throws
               // IndexOutOfBoundsException here, and no image is written for that diagram or the
               // ones after it.
               ele = (Elemento) dia.getElementos().get(0);// cogemos el primer elemento del diagrama
               
               //obtenemos ancho y alto
               w = ele.getGrafico().getCoordenadaB().x *2;
               // The image size is twice the second corner of the first element's graphic. For a
               // corner at (150, 100) the picture is 300 by 200 pixels. A corner with x or y at 0
               // or below gives a width or height that BufferedImage rejects with
               // IllegalArgumentException.
               h = ele.getGrafico().getCoordenadaB().y *2;

		
                //le pongo por nombre el título del diagrama + la extensión
                String nom_dia = dia.getTitulo();
                nom_dia = nom_dia + ".jpg";
		// The file name is the diagram title plus ".jpg", inside the exercise's folder. Two
		// diagrams with the same title write to the same file, so the later one overwrites the
		// earlier and both IMG tags show the last picture.
		String ruta = mRuta + nom_dia;
                
		 //creo el thumnail a mano
                BufferedImage bufferedImage = new BufferedImage (w, h, BufferedImage.TYPE_INT_RGB);
                // TYPE_INT_RGB has no alpha channel, which suits JPEG output.
                Graphics g = bufferedImage.getGraphics();
                    
                g.setColor (Color.BLACK);
                g.drawRect (0, 0, 30, 30);//le meto los bordes a blanco y negro
                g.setColor (Color.WHITE);
                g.fillRect (1, 1, w-2, h-2);//relleno un poco mas chico para que se vean los bordes
            
        	
        	//Recorro todos los elementos que forman el diagrama y los pinto en la imagen
        	ArrayList list = dia.getElementos();
                // Elements are drawn in list order, so a later element paints over an earlier one
                // where they overlap.
                for (int j = 0; j < list.size(); j++) {
                	((Elemento) list.get(j)).getGrafico().dibujar(g);
                }
        	
        	// The Graphics object is released before the image is encoded. Nothing may draw on g
        	// after this line.
        	g.dispose ();
        		
        	//pongo la imagen en la ruta y con la extensión
        	try {
        		// If the write throws IOException, nothing is reported and the IMG tag below is
        		// still added for the missing file.
        		ImageIO.write (bufferedImage, "jpg", new File (ruta));
        	}
        	catch (IOException e) {
                }
        	
        	//meto el thumnail en texto
        	texto = texto + "<CENTER> <IMG SRC=\"";
        	// SRC holds only the file name, not mRuta, so it is resolved relative to wherever the
        	// HTML page is saved.
        	texto = texto + nom_dia;
        	texto = texto + "\" ALT=\"Diagrama ";
        	// The ALT text uses the zero-based loop index, so the first diagram is "Diagrama 0".
        	texto = texto + i;
        	texto = texto + "\"> ";
		//explicamos con una breve descripción la regla aplicada en el diagrama
        	switch (dia.getRegla()){
        		// Codes 3 to 8 map straight to RT3 to RT8. The two-digit codes take the tens digit
        		// as the rule and the units digit as the variant: 11 is RT1A, 12 is RT1B, 21 is
        		// RT2A and 22 is RT2B. Any other code, including 1, 2 or 0, adds no rule line, and
        		// only the image appears.
        		case 3: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT3) Extensión de línea de identidad. <BR><BR>";
    		    break;
        		case 4: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT4) Contracción de línea de identidad. <BR><BR>";
	    		break;
			case 5: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT5) Unión de líneas de identidad <BR><BR>";
	    		break;
        		case 6: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT6) Ruptuta de línea de identidad. <BR><BR>";
			break;
        		case 7: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT7) Doble Corte. <BR><BR>";
			break;
        		case 8: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT8) Ramificación. <BR><BR>";
			break;
			case 11: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT1A) Eliminación en área par. <BR><BR>";
	    		break;
        		case 12: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT1B) Inserción en área par. <BR><BR>";
			break;
        		case 21: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT2A) Inserción en áre impar. <BR><BR>";
	    		break;
        		case 22: texto = texto + " <BR><BR>Se ha aplicado la regla: (RT2B) Desiteraci´ón en área impar. <BR><BR>";
	    		break;
		}
        	
        	texto = texto + "</CENTER>";
        		
     	}//fin for
	
	//conteo
   	texto = texto +  "<P> <BR>\n";           
        texto = texto + "</UL> \n";
        texto = texto +"<HR>\n";      
	
	//añado todo el texto al mTexto
	mTexto = mTexto + texto;
    }
    
    //Función que añade el apartado "Comentarios de cada uno de los Diagramas"
    private void addComentarios(){
	String texto = new String();
	String comentario = new String();
	
	//para realizar el bucle
	ArrayList lista = null;
	Diagrama dia = null;
	int i = 0;
		
	texto = "<B> <I> <FONT SIZE =+2> <LI>Comentarios de cada uno de los Diagramas </LI> </FONT> </I> </B> \n";
	texto = texto + "<UL> \n";
	
	//cojo la lista de diagramas
	lista = mEjercicio.getListaDiagramas();
	
	// Every diagram gets a line with its title, whether or not it has a comment. A null comment
	// throws NullPointerException at length().
	for(i = 0; i < lista.size(); i++){ //recorro todos los diagramas
		//cojo el siguiente diagrama
                dia = (Diagrama) lista.get(i);
                
	    	//cojo su comentario
                comentario = dia.getComentario();
		
		//si tiene comentario lo rellena sino lo deja en blanco
		//sin campo Comentario
		if (comentario.length()>0) {
			// Only the diagram comment goes through cambiaIntro(). The diagram title is inserted
			// as it is.
			String comen = cambiaIntro (comentario);
			texto = texto +
                		     "<P> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<B> " + dia.getTitulo() + " </B> <BR> \n" + comen + "</P> \n";
		}
		else {texto = texto + 
			 "<P> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<B> " + (dia.getTitulo()) + " </B> <BR> \n";
  	        }
        					
	}
	
	//doy una salida de linea y luego el conteo
	texto = texto +  "<P> <BR>\n";
            
	texto = texto + "</UL> \n";
        texto = texto +"<HR>\n";      
	
	//añado todo el texto al mTexto
	mTexto = mTexto + texto;		
    }
    
    //Función que añade el apartado "Información sobre los Gráficos Beta"
    private void addTeoria(){
        
        //auxiliar para concatenar ordenes
	String texto = new String();
	
	//Aquí esta todo lo relativo a la teoría general de los gráficos Beta
	texto = "<B> <I> <FONT SIZE =+2> <LI>Información sobre los Gráficos Beta </LI> </FONT> </I> </B> \n";
	texto = texto + "<P> <BR> \n";
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
			"Los Gráficos Existenciales Beta proporcionan un enfoque para presentar y controlar el cálculo" +
			" equivalente a la lógica de primer orden con igualdad, sobre un lenguaje puramente relacional." +
			" El símbolo básico del cálculo Beta es la línea de identidad, que Peirce veía como un reflejo" +
			" de la continuidad de la hoja de aserción.";
	texto = texto + "</P> \n";
	
	//definiciones importantes

	//tabulado
	//salida de linea
	texto = texto + "<UL> \n";

	texto = texto + "<P> <BR> \n";
	
	texto = texto + "<P> <B> <FONT SIZE =+1> DEFINICIONES IMPORTANTES </FONT> </B> </P> \n";
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Operador Conjunción </B> <BR>\n";
	texto = texto + "Si dos o más gráficos se encuentran en la misma área, sin cortes entre ellos, entonces deben " +
	"ser considerados como afirmados simultáneamente. Tanto el operador disyunción, como el operador" +
	"implicación tienen equivalencia con el operador conjunción.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Hoja de aserción
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Hoja de Aserción </B> <BR>\n";
	texto = texto + "La hoja de aserción es una superficie sobre la cual los gráficos son escritos de acuerdo con las " +
	"reglas de transformación del sistema. La hoja de aserción en sí misma, es considerada un gráfico.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Corte
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Corte </B> <BR>\n";
	texto = texto + "Un corte es el símbolo de la negación.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Linea de Identidad
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Línea de Identidad </B> <BR>\n";
	texto = texto + "Una línea llamada línea de identidad es un gráfico que afirma la identidad numérica de los individuos" +
	" denotados por sus extremos. La línea de identidad se interpreta como el cuantificador existencial. " +
	"Existe una equivalencia entre el cuantificador universal y el cuantificador existencial.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Ramificación de una línea de Identidad
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Ramificación de una línea de Identidad </B> <BR>\n";
	texto = texto + "La ramificación de una línea de identidad identifica cualquier número de puntos en la hoja de aserción.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Ligadura o red de líneas de Identidad
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Ligadura o red de líneas de una línea de Identidad </B> <BR>\n";
	texto = texto + "La ligadura de una línea de identidad une, representando al mismo individuo, todos los puntos a lo largo " +
	"de su longitud, pero en sí misma no es necesariamente un gráfico.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Extremo libre de una línea de Identidad
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Extremo libre de una línea de Identidad </B> <BR>\n";
	texto = texto + "Un extremo libre de una línea de identidad es el extremo de la línea sin ningún predicado asociado.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Área de un gráfico
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Área de un gráfico </B> <BR>\n";
	texto = texto + "La construcción de gráficos Beta no permite intersecciones entre cortes. Dado un gráfico G marcado " +
	"en la hoja de aserción, un área para G es una zona de la hoja de aserción que contiene a G y que no " +
	"contiene ninguna otra marca (en particular, un área para G no intersecta ningún corte ajeno a G). " +
	"Por inducción en la complejidad de los Gráficos Beta se demuestra que todo gráfico posee un área.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Área "par-envuelta"
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Área \"par-envuelta\" </B> <BR>\n";
	texto = texto + "Un área se dice “par-envuelta” si se encuentra rodeada de un número par de cortes. Se incluye el caso " +
	"de cero cortes, es decir, el caso en el que el área no posee cortes alrededor.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Área "impar-envuelta"
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Área \"impar-envuelta\" </B> <BR>\n";
	texto = texto + "Un área se dice “impar-envuelta” si se encuentra rodeada de un número impar de cortes.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Gráfico "par-envuelto"
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Gráfico \"par-envuelto\" </B> <BR>\n";
	texto = texto + "Un gráfico G es “par-envuelto” , marcado en la hoja de aserción, si su área está “par-envuelta”.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Gráfico "impar-envuelto"
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Gráfico \"impar-envuelto\"  </B> <BR>\n";
	texto = texto + "Un gráfico G es “impar-envuelto” , marcado en la hoja de aserción, si su área está “impar-envuelta”.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Área "next-outer"
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Área \"next-outer\" </B> <BR>\n";
	texto = texto + "Un área \"B\" es el área next-outer de un área \"A\", si y solo si se cumplen las siguientes condiciones: " +
	"(1)\"A\" está contenida en \"B\" ó es igual a \"B\". (2)\"A\" es distinto de \"B\". (3)No hay otro área entre" +
	" \"A\" y \"B\". ";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//Alcance del cuantificador
	texto = texto + "<P> &nbsp;&nbsp;&nbsp;&nbsp; <B> Alcance del cuantificador </B> <BR>\n";
	texto = texto + "Mayor es el alcance, cuanto menos envuelta está la parte más externa de una línea de identidad.";
	//cerrar parrafo
	texto = texto + "</P> \n";
	
	//salida de linea
	texto = texto + "<P> <BR> \n";
	
	//reglas de construcción de los Grafos Beta
	texto = texto + "<P> <B> <FONT SIZE =+1> SINTAXIS: REGLAS DE CONSTRUCCIÓN </FONT> </B> </P> \n";
	texto = texto + "<P> El conjunto de los gráficos Beta, Gb, es el conjunto más pequeño que satisface las " +
	                "siguientes condiciones: </P> \n"; 
	texto = texto +"<P> (RC1)&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "Una hoja de aserción está en Gb."; 
	texto = texto + "</P> \n"; 
	
	texto = texto + "<P> (RC2)&nbsp;&nbsp;&nbsp;&nbsp;"; 
	texto = texto + "Una línea de identidad está en Gb."; 
	texto = texto + "</P> \n"; 
	
	texto = texto + "<P> (RC3)&nbsp;&nbsp;&nbsp;&nbsp;"; 
	texto = texto + "Si G1 está en Gb , ..., y Gn está en Gb, entonces la yuxtaposición de "+
	                " estos n gráficos está"+
	                " también en Gb."; 
	texto = texto + "</P> \n"; 
	
	texto = texto + "<P> (RC4)&nbsp;&nbsp;&nbsp;&nbsp;"; 
	texto = texto + "Si G está en Gb, entonces un gráfico con un predicado n-ario escrito en un extremo libre en " + 
	                 "G está también en Gb."; 
	texto = texto + "</P> \n"; 
	
	texto = texto + "<P> (RC5)&nbsp;&nbsp;&nbsp;&nbsp;"; 
	texto = texto + "Si G está en Gb, entonces un gráfico en el cual un único corte es inscrito en cualquier parte " + 
	                 "de G sin cortar un predicado está también en Gb."; 
	texto = texto + "</P> \n"; 
	
	texto = texto + "<P> (RC6)&nbsp;&nbsp;&nbsp;&nbsp;"; 
	texto = texto + "Si G está en Gb, entonces un gráfico en el cual una línea de identidad en G se ramifica está " + 
	                 "también en Gb."; 
	texto = texto + "</P> \n"; 
	
	//salida de varias lineas y empezar parrafo
	texto = texto + "<P>";
	texto = texto + "<P> La hoja de aserción se representa gráficamente como un cuadrado vacío en el que se irán " +
	"introduciendo los elementos del diagrama </P> \n";
	
	texto = texto + "<P> Una línea de identidad se representa gráficamente como una " +
	"línea(no tiene porque ser una línea recta). Que una línea de identidad tenga uno o los dos de sus extremos " +
	"libres quiere decir que no tiene ninguna letra predicativa al lado o asociada. </P> \n";
	
	texto = texto + "<P> Una letra predicativa se representa con cualquier letra del alfabeto. Si una línea de " +
	"identidad está unida a una letra predicativa, gráficamente se traduce a que tenga una letra predicativa al "+
	"lado. </P> \n";
	
	texto = texto + "<P> La ramificación de una línea de identidad se expresa gráficamente como una línea que sale "+
	"de la línea de identidad original. </P> \n";
	
	texto = texto + "<P> Los cortes se representan como círculos que rodean al gráfico. Una línea de identidad puede"+
	" estar rodeada de un número cualquiera de cortes (rodeada de círculos). En el cálculo Beta se permiten, y " +
	"son fundamentales, las intersecciones entre líneas de identidad y los cortes. </P> \n";
	
	texto = texto + "<P> La yuxtaposición se representa colocando los gráficos uno a continuación del otro. </P> \n";
	
	texto = texto + "<P> <BR> \n";
	
	//semántica canónica de los Grafos Beta
	texto = texto + "<P> <B> <FONT SIZE =+1> SEMÁNTICA: INTERPRETACIÓN CANÓNICA </FONT> </B> </P> \n";
	
	texto = texto + "<P>(IC-1)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "La hoja de aserción representa lo verdadero.";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-2)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "Marcar una letra predicativa en la hoja de aserción significa evaluarla como verdadera.";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-3)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "Un corte en la hoja de aserción representa lo falso.";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-4)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "Pegar dos gráficos corresponde a conjugarlos.";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-5)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "El gráfico de la implicación es un corte en el que aparece el antecedente y otro corte, " +
	                "y en el interior del segundo corte se encuentra el consecuente.";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-6)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "La línea de identidad introduce el existencial\tx(x =x).";
	texto = texto + "</P> \n";
	
	texto = texto + "<P>(IC-7)'&nbsp;&nbsp;&nbsp;&nbsp;";
	texto = texto + "Varias líneas de identidad asociadas a una letra predicativa tienen el significado: "+
	                "x1...xn Rn(x1...xn) y varias de identidad asociadas a dos letras predicativas " +
	                "tienen el significado: x1...xs...xn Rn(x1...xn) Ts(x1...xs)";
	texto = texto + "</P> \n";                
	texto = texto + "<P>";
	texto = texto + "<P> El axioma involucra dos símbolos de continuidad: la hoja de identidad y la línea de "+
	                "identidad. El axioma es símbolo de continuidad del universo y representa una verdad general " +
	                "(terceridad), que será luego demarcada en verdades de hecho (secundidad). </P> \n";
	
	//salida de linea
	texto = texto + "<P> <BR> \n";
	
	//aquí las REGLAS DE TRANSFORMACIÓN
	texto = texto + "<P> <B> <FONT SIZE =+1> REGLAS DE TRANSFORMACIÓN </FONT> </B> \n";
	//área par
	texto = texto + "<P> <B> (RT1) Área par envuelta A </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) Se puede borrar cualquier gráfico. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) Se puede trazar una línea de identidad. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (C) Se puede trazar un gráfico G si hay una ocurrencia de G, <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  I. En el mismo área A, ó <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  II. En el área \"next-outer\" del área A. <P>";
	//se cierra el parrafo
	texto = texto + "</P> \n";
	
	//área impar
        texto = texto + "<P> <B> (RT2) Área impar envuelta A </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) Se puede insertar cualquier gráfico. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) Se puede borrar un gráfico G si hay una ocurrencia de G, <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  I. En el mismo área A, ó <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  II. En el área \"next-outer\" del área A. <P>";
	texto = texto + "</P> \n";
	
	//la tercera regla es sobre la extensión del extremo libre de una línea de identidad
	texto = texto + "<P> <B> (RT3) Extensión del extremo libre de una línea de identidad </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) Hacía un número mayor de cortaduras, atravesándolas. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) Hacía un número menor de cortaduras atravesándolas, <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  I. Desde un área impar-envuelta a un área par-envuelta. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  II. Desde un área impar-envuelta a un área impar-envuelta. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  III. Desde un área par-envuelta a un área par-envuelta, a menos que haya otra línea de identidad tal que: <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  i. Unida a los mismos predicados, y <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  ii. Cuyo alcance sea mayor que el de la línea que queremos extender, y <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  iii. Cuya parte más externa esté en un área " +
		"impar-envuelta. <P>";
	//se cierra el parrafo
	texto = texto + "</P> \n";
	
	//la cuarta regla es sobre la contracción del extremo libre de una línea de identidad
	texto = texto + "<P> <B> (RT4) Contracción del extremo libre de una línea de identidad </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) Hacía un número mayor de cortes atravesándolos, <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  I. Desde un área impar-envuelta a un área par-envuelta. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  II. Desde un área par-envuelta a un área par-envuelta <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  III. Desde un área impar-envuelta a un área impar-envuelta, a menos que haya otra línea de identidad tal que: <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  i. Unida a los mismos predicados, y <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  ii. Cuyo alcance sea mayor que el de la línea que queremos extender, y <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;  iii. Cuya parte más externa esté en un área " +
	                "impar-envuelta. <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) Hacía un número menor de cortes, atravesándolos. <P>";
	texto = texto + "</P> \n";                     
	
	//la quinta es sobre la unión de dos extremos libres de dos líneas de identidad
	texto = texto + "<P> <B> (RT5) Unión de los extremos libres de dos líneas de identidad </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) En un área impar-envuelta, ó <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) En un área par-envuelta si los gráficos que se van a conectar son ocurrencias del mismo tipo. <P>";
	texto = texto + "</P> \n";
	
	//la sexta es sobre la ruptura de una línea de identidad
	texto = texto + "<P> <B> (RT6) Ruptura de una línea de identidad  </B> <P> \n";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (A) En un área impar-envuelta si los gráficos que se van a conectar son ocurrencias del mismo tipo, ó <P>";
	texto = texto + "&nbsp;&nbsp;&nbsp;  (B) En un área par-envuelta. <P>";
	texto = texto + "</P> \n";
	
	//la septima es sobre el doble corte
	texto = texto + "<P> <B> (RT7) Doble corte </B> <P> \n";
	texto = texto + "Puede borrarse o introducirse alrededor de cualquier parte de un gráfico <P>";
	texto = texto + "</P> \n";
	
	//la octava y última regla es la regla de la ramificación
        texto = texto + "<P> <B> (RT8) Ramificación </B> <P> \n";
	texto = texto + "Podemos añadir o borrar cualquier prolongación o ramificación de una línea de identidad "+
	"sin cruzar ningún corte y sin que esté asociada a dos predicados, es decir, se puede añadir"+
	" o borrar siempre que tenga un extremo libre. <P>";
	texto = texto + "</P> \n";
	
        //salida de texto y fin de tabulado
	texto = texto + "<P> <BR>\n";
        texto = texto + "</UL> \n";
        texto = texto + "<HR>\n";      
	
	//añado todo el texto al mTexto
	mTexto = mTexto + texto;
    }
    
    //para sustituir los \n por el fin de párrafo en HTML
    private String cambiaIntro (String cadena) {
        String cad = new String();
    
        // Copies the text one character at a time, replacing each '\n' with " <P> ". For example
        // "a\nb" becomes "a <P> b". '\r' is kept, so Windows line ends leave a '\r' before each
        // paragraph tag. All other characters, including '<' and '&', are copied unchanged, so the
        // text becomes part of the HTML markup. Empty input returns an empty string, and null
        // input throws NullPointerException.
        for (int i = 0; i < cadena.length(); i++) {
            char c = cadena.charAt(i);
            if (c == '\n') {
                cad = cad + " <P> ";
            }
            else {
                cad = cad + c;
            }
        }
        return cad;
    }

}
