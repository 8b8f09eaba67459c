/*
 * Drives the whole application from one object: it holds the single open exercise, builds the main
 * frame, and routes each menu or toolbar command to a dialog and then to the exercise, its
 * diagrams and their views. A new exercise is built from two dialogs, first its data and then its
 * formulas. It is kept only if its initialisation leaves mError false. Opening reads a serialized
 * exercise back and re-attaches it to the running frame, while saving writes it with Java
 * serialization to the path held in mGuardar. Closing, opening and quitting first ask whether to
 * save; rule buttons set an action code on the active diagram, and printing and page setup share
 * one PrinterJob and its current page format.
 */
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class PeirceApp
{	private boolean 		primerEjercicio=true;
	/**
	 * The one open exercise, or null when none is open. nuevoEjercicio refuses to start while it
	 * is set, and most command methods use it without a null check, so they expect an exercise to
	 * be open.
	 */
	private Ejercicio		mEjercicio=null;
	/**
	 * Static so that main, which keeps no reference to the new PeirceApp, can still show the frame
	 * the constructor built.
	 */
	private static MainFrame	mMainFrame;
	private String			mRuta;
	/**
	 * Path the exercise is saved to. The empty string means it has no file yet, so
	 * guardarEjercicio falls back to the Save As dialog. It is reset to empty whenever the
	 * exercise is dropped or a write fails.
	 */
	private String			mGuardar=new String("");
	/**
	 * Set through setError and read in nuevoEjercicio right after mEjercicio.inicializar(), to
	 * decide whether the new exercise is kept or torn down.
	 */
	private boolean			mError;
	/**
	 * One printer job is kept for the whole session, so the page format chosen in
	 * configurarImpresion is the one imprimirEjercicio prints with.
	 */
	PrinterJob 			print;
	PageFormat 			formatoActual;

	/**
	 * Builds the main frame with a back reference to this object and takes the printer's default
	 * page as the starting format.
	 */
	public PeirceApp()
	{	// The folder or jar the classes come from; getResource("") is null inside a jar.
		mRuta=new String(PeirceApp.class.getProtectionDomain().getCodeSource().getLocation().toString());
		mMainFrame=new MainFrame(this);
		mError=false;
		
		
		print=PrinterJob.getPrinterJob();
		formatoActual=print.defaultPage();
	}

	public Ejercicio getEjercicio()
	{	return mEjercicio;
	}

	public String getRuta()
	{	return mRuta;
	}

	public void setError(boolean pError)
	{	mError=pError;
	}

	/**
	 * The constructor does all the set-up and stores the frame in the static field; the frame is
	 * then shown.
	 */
	public static void main(String[] args)
	{	new PeirceApp();
		mMainFrame.show();
	}

	/**
	 * Creates an exercise in two steps, the data dialog and then the formulas dialog, where a
	 * result of 1 from each means the user accepted. Cancelling either leaves mEjercicio null.
	 * Does nothing while an exercise is already open, so the user has to close it first.
	 */
	public void nuevoEjercicio()
	{	if(mEjercicio!=null)
		{	return;
		}
		
		
		NuevoEjercicio dnuevo=new NuevoEjercicio(mMainFrame,true);
		dnuevo.setLocationRelativeTo(mMainFrame);
		dnuevo.show();
		
		
		int resultado=dnuevo.showNuevoEjercicio();
		
		
		if(resultado==1)
		{
			
			// A failed generation of an earlier exercise does not count for this one.
			mError=false;
			mEjercicio=new Ejercicio(mMainFrame,this);
			mEjercicio.setAutor(dnuevo.getAutor());
			mEjercicio.setComentario(dnuevo.getComentario());
			mEjercicio.setFecha(dnuevo.getFecha());
			
			if(dnuevo.getTitulo().length()!=0)
			{	mEjercicio.setTitulo(dnuevo.getTitulo());
			}
			else
			{	mEjercicio.setTitulo("Ejercicio");
			}
		
		
			TomaFormulas dformulas=new TomaFormulas(mMainFrame,true);
			dformulas.setLocationRelativeTo(mMainFrame);
			dformulas.show();
		
		
			resultado=dformulas.showTomaFormulas();
		
			if(resultado==1)
			{
			
				// Joins the non-empty hypotheses, each in parentheses, with the separator
				// character between them; empty boxes are skipped and add no separator. For
				// example, with only boxes 1 and 3 filled with p and q, the result is (p), the
				// separator, then (q). With all six empty it stays the empty string.
				String hipotesis=new String("");
				if(dformulas.getHipotesis1().length()!=0)
				{	hipotesis="("+dformulas.getHipotesis1();
					hipotesis=hipotesis+")";
				}
					
				// The same step repeats for boxes 2 to 6. The separator goes in only if something
				// was already added, so the result never starts with one.
				if(dformulas.getHipotesis2().length()!=0)
				{	if(hipotesis.length()!=0)
					{	hipotesis=hipotesis+"\u06f8";
						hipotesis=hipotesis+"(";
						hipotesis=hipotesis+dformulas.getHipotesis2();
						hipotesis=hipotesis+")";
					}
					else
					{	hipotesis="("+dformulas.getHipotesis2();
						hipotesis=hipotesis+")";
					}
				}
					
				if(dformulas.getHipotesis3().length()!=0)
				{	if(hipotesis.length()!=0)
					{	hipotesis=hipotesis+"\u06f8";
						hipotesis=hipotesis+"(";
						hipotesis=hipotesis+dformulas.getHipotesis3();
						hipotesis=hipotesis+")";
					}
					else
					{	hipotesis="("+dformulas.getHipotesis3();
						hipotesis=hipotesis+")";
					}
				}
				
				if(dformulas.getHipotesis4().length()!=0)
				{	if(hipotesis.length()!=0)
					{	hipotesis=hipotesis+"\u06f8";
						hipotesis=hipotesis+"(";
						hipotesis=hipotesis+dformulas.getHipotesis4();
						hipotesis=hipotesis+")";
					}
					else
					{	hipotesis="("+dformulas.getHipotesis4();
						hipotesis=hipotesis+")";
					}
				}
					
				if(dformulas.getHipotesis5().length()!=0)
				{	if(hipotesis.length()!=0)
					{	hipotesis=hipotesis+"\u06f8";
						hipotesis=hipotesis+"(";
						hipotesis=hipotesis+dformulas.getHipotesis5();
						hipotesis=hipotesis+")";
					}
					else
					{	hipotesis="("+dformulas.getHipotesis5();
						hipotesis=hipotesis+")";
					}
				}
					
				if(dformulas.getHipotesis6().length()!=0)
				{	if(hipotesis.length()!=0)
					{	hipotesis=hipotesis+"\u06f8";
						hipotesis=hipotesis+"(";
						hipotesis=hipotesis+dformulas.getHipotesis6();
						hipotesis=hipotesis+")";
					}
					else
					{	hipotesis="("+dformulas.getHipotesis6();
						hipotesis=hipotesis+")";
					}
				}
				
				mEjercicio.setHipotesis(hipotesis);
				// The six raw texts are also stored one by one, without parentheses, next to the
				// joined form.
				mEjercicio.setHipo1(dformulas.getHipotesis1());
				mEjercicio.setHipo2(dformulas.getHipotesis2());
				mEjercicio.setHipo3(dformulas.getHipotesis3());
				mEjercicio.setHipo4(dformulas.getHipotesis4());
				mEjercicio.setHipo5(dformulas.getHipotesis5());
				mEjercicio.setHipo6(dformulas.getHipotesis6());
				
				// An empty conclusion is not passed on, so setConclusion is only called with text.
				if(dformulas.getConclusion().length()!=0)
				{	mEjercicio.setConclusion(dformulas.getConclusion());
				}
				
				
				// The check below relies on anything that reports a failure through setError doing
				// so during this call.
				mEjercicio.inicializar();
		
				// On success the presentation screen is ended only the first time. Then the
				// exercise menus, toolbar and rule bar are loaded.
				if(mError==false)
				{	if(primerEjercicio==true)
					{
						
						mMainFrame.finalizarPresentacion();
						primerEjercicio=false;
					}
		
				
					mMainFrame.cargarMenuEjercicio();
		
		
					mMainFrame.cargarBarraHerramientasEjercicio();
					mMainFrame.habilitarBarraReglas();
				}
				else if(mError==true)
				{
						
					// On failure the half-built exercise is discarded: its first diagram's view is
					// hidden, diagram numbering restarts, the list is cleared and the save path
					// emptied. If this was to be the first exercise, the presentation is ended and
					// then started again, and primerEjercicio stays true.
					if(primerEjercicio==true)
					{	mMainFrame.finalizarPresentacion();
					}
					
					((Diagrama)mEjercicio.getListaDiagramas().get(0)).getVista().setVisible(false);
					((Diagrama)mEjercicio.getListaDiagramas().get(0)).iniciarNumDiag();
					mEjercicio.getListaDiagramas().clear();
					mEjercicio=null;
					mGuardar="";
		
		
					mMainFrame.deshabilitarNavegador();
					
					
					if(primerEjercicio==true)
					{	mMainFrame.iniciarPresentacion();
					}
				}				
			}
			else
			{	mEjercicio=null;
			}
		}
		else
		{	mEjercicio=null;
		}
	}

	/**
	 * Lets the user edit the exercise's appearance, starting from the current one. On acceptance
	 * the new appearance is stored on the exercise and handed to the graphic of every element in
	 * every diagram, and each diagram's view is redrawn.
	 */
	public void cambiaApariencia()
	{
		
		CambiaApariencia dapariencia=new CambiaApariencia(mMainFrame,true);
		dapariencia.inicializar(mEjercicio.getApariencia());
		dapariencia.setLocationRelativeTo(mMainFrame);
		dapariencia.show();
		
		
		int resultado=dapariencia.showCambiaApariencia();
		
		if(resultado==1)
		{
			
			int numDiag;
			// Stored before the loop, which passes each element whatever
			// mEjercicio.getApariencia() returns after this call.
			mEjercicio.setApariencia(dapariencia.getDatos());
			
			
			ArrayList listaDiag=mEjercicio.getListaDiagramas();
			Diagrama diagActual;
			for(numDiag=0; numDiag<listaDiag.size(); numDiag++)
			{	diagActual=(Diagrama)listaDiag.get(numDiag);
				ArrayList listaElem=diagActual.getElementos();
				int numElem;
				for(numElem=0; numElem<listaElem.size(); numElem++)
				{	((Elemento)listaElem.get(numElem)).getGrafico().setApariencia(mEjercicio.getApariencia());
				}
				diagActual.getVista().dibujar();
			}
		}
	}

	/**
	 * Edits one comment: the exercise's own when the navigator has no diagram selected, otherwise
	 * the selected diagram's. The dialog is labelled with the matching title and prefilled only
	 * with a non-empty comment. On acceptance the text is written back to the same owner, because
	 * diagrama was read before the dialog, and the navigator refreshes its comment display.
	 */
	public void addComentario()
	{
					
		AddComentario dcomentario=new AddComentario(mMainFrame,true);
		Navegador navegador=mEjercicio.getNavegador();
		Diagrama diagrama=navegador.getDiagramaSeleccionado();
		if(diagrama==null)
		{	dcomentario.setElemento(mEjercicio.getTitulo());
			
			String comentario=new String(mEjercicio.getComentario());
			if(!(comentario.length()==0))
			{	dcomentario.setComentario(comentario);
			}
		}
		else
		{	dcomentario.setElemento(diagrama.getTitulo());
			
			String comentario=new String(diagrama.getComentario());
			if(!(comentario.length()==0))
			{	dcomentario.setComentario(comentario);
			}
		}
			
		
		dcomentario.setLocationRelativeTo(mMainFrame);
		dcomentario.show();
		int resultado=dcomentario.showAddComentario();
		
		if(resultado==1)
		{
			
			if(diagrama==null)
			{	mEjercicio.setComentario(dcomentario.getComentario());
			}
			else
			{	diagrama.setComentario(dcomentario.getComentario());
			}
			
			
			navegador.actualizarComentario();
		}
	}

	/**
	 * Hands the exercise to the deletion dialog. Once show returns, the views are walked over the
	 * list as it now stands and only the last diagram's view is left visible; for example, with
	 * two diagrams left only index 1 is shown.
	 */
	public void eliminarDiagramas()
	{
		
		EliminarDiagramas ddiagramas=new EliminarDiagramas(mMainFrame,true);
		ddiagramas.setEjercicio(mEjercicio);
		ddiagramas.setLocationRelativeTo(mMainFrame);
		ddiagramas.show();
		
				
		int numDiag;
		Diagrama diagAc;
		DiagramaVista vistaAc;
		// The size is read on every pass, so the loop follows whatever list the dialog left
		// behind.
		for(numDiag=0; numDiag<mEjercicio.getListaDiagramas().size(); numDiag++)
		{	diagAc=(Diagrama)mEjercicio.getListaDiagramas().get(numDiag);
			vistaAc=diagAc.getVista();
			if(numDiag==mEjercicio.getListaDiagramas().size()-1)
			{	vistaAc.setVisible(true);
			}
			else
			{	vistaAc.setVisible(false);
			}				
		}
	}

	/**
	 * Builds the report text from the exercise with the sections the user ticked and writes it to
	 * the chosen path. A result of 1 means the dialog was accepted.
	 */
	public void generarInforme()
	{
			
		GenerarInforme dinforme=new GenerarInforme(mMainFrame,true);
		dinforme.setLocationRelativeTo(mMainFrame);
		dinforme.show();
			
			
		int resultado=dinforme.showGenerarInforme();
		if(resultado==1)
		{	int error=0;
			Informe informe=new Informe(mEjercicio,dinforme.getRuta());
			informe.datosAIncluir(dinforme.getPortada(),dinforme.getTitulo(),dinforme.getAutor(),dinforme.getFecha(),dinforme.getDescripcion(),dinforme.getSecuencia(),dinforme.getComentarios(),dinforme.getTeoria());
			String generarinf=informe.generarInforme();
			String ruta=dinforme.getRuta();
			File nuevoFichero=new File(ruta);
			// createNewFile only makes an empty file when none exists. The FileOutputStream then
			// truncates any existing content before writing.
			try
			{	nuevoFichero.createNewFile();
				// The page declares utf-8, so it is written in that charset.
				BufferedWriter salida=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ruta),"UTF-8"));
				salida.write(generarinf);
				salida.close();
			}
			catch(IOException ioe)
			{	error=1;
			}
				
				
			// Any IOException, including one from createNewFile, ends in the error message and the
			// file at that path being deleted.
			if(error==0)
			{	JOptionPane.showMessageDialog(mMainFrame,"La generación del informe ha concluido con éxito.","Informe acabado",JOptionPane.INFORMATION_MESSAGE);
			}
			else if(error!=0)
			{	JOptionPane.showMessageDialog(mMainFrame,"La generación del informe no ha podido realizarse","Informe error",JOptionPane.INFORMATION_MESSAGE);
				nuevoFichero.delete();
			}
		}
	}

	/**
	 * Closes the open exercise after the save question. Closing that question with the window
	 * button cancels, and with no exercise open it does nothing.
	 */
	public void cerrarEjercicio()
	{
			
		if(mEjercicio!=null)
		{	if(!preguntarGuardar("¿Desea guardar el ejercicio que \nestá abierto?","Cerrar Ejercicio"))
			{	return;
			}
			quitarEjercicio();
		}
	}

	/**
	 * Ends the process after the save question, without tearing the exercise down first. Closing
	 * the question with the window button keeps the application running.
	 */
	public void salirAplicacion()
	{
			
		if(mEjercicio!=null)
		{	if(!preguntarGuardar("¿Desea guardar el ejercicio que \nestá abierto?","Cerrar Ejercicio"))
			{	return;
			}
		}
				
		
		System.exit(0);	
	}

	/** Asks whether to save the open exercise and saves it on Yes; false when the question is closed. */
	private boolean preguntarGuardar(String mensaje, String titulo)
	{	// Asked even when the exercise has a file, since it may have changed since it was saved.
		// Yes saves through guardarEjercicio, which may open the Save As dialog. No returns true
		// without saving, so the caller goes on anyway.
		int resultado=JOptionPane.showConfirmDialog(mMainFrame,mensaje,titulo,JOptionPane.YES_NO_OPTION);
		if(resultado==JOptionPane.CLOSED_OPTION)
		{	return false;
		}
		else if(resultado==JOptionPane.YES_OPTION)
		{	guardarEjercicio();
		}
		return true;
	}

	/** Hides the open exercise's diagrams, drops the exercise and puts back the initial menus and bars. */
	private void quitarEjercicio()
	{	int numDiag;
		Diagrama diagAc;
		DiagramaVista vistaAc;
		// Every view is hidden, and diagram numbering is reset once, through the last diagram,
		// before the list is emptied.
		for(numDiag=0; numDiag<mEjercicio.getListaDiagramas().size(); numDiag++)
		{	diagAc=(Diagrama)mEjercicio.getListaDiagramas().get(numDiag);
			vistaAc=diagAc.getVista();
			vistaAc.setVisible(false);
			if(numDiag==mEjercicio.getListaDiagramas().size()-1)
			{	diagAc.iniciarNumDiag();
			}
		}

		mEjercicio.getListaDiagramas().clear();
		mEjercicio=null;
		mGuardar="";

		// With the exercise gone, the frame returns to its no-exercise state: initial menu and
		// toolbar, with the rule bar and navigator disabled.
		mMainFrame.cargarMenuInicial();

		mMainFrame.cargarBarraHerramientasInicial();

		mMainFrame.deshabilitarBarraReglas();

		mMainFrame.deshabilitarNavegador();
	}

	/**
	 * Replaces the open exercise, after the save question, with one read from a .bpeirce file by
	 * Java deserialization. It then rebuilds what is not taken from the file: a fresh default
	 * appearance, the links to the frame and this app, and a view for each diagram. The old
	 * exercise is removed before the chooser opens, so cancelling the chooser also leaves no
	 * exercise open.
	 */
	public void abrirEjercicio()
	{
		
		if(mEjercicio!=null)
		{	if(!preguntarGuardar("¿Desea guardar el ejercicio que \nestá abierto, antes de abrir otro?","Abrir Ejercicio"))
			{	return;
			}
			quitarEjercicio();
		}
		
		
		JFileChooser choose=new JFileChooser();
		choose.setDialogTitle("Abrir ejercicio");
		// Only folders and .bpeirce files are listed, and the all-files choice is removed.
		choose.setFileFilter(new Filtro());
		choose.setAcceptAllFileFilterUsed(false);
		int returnValue=choose.showOpenDialog(mMainFrame);
		if(returnValue==JFileChooser.APPROVE_OPTION)
		{	String selecFile=choose.getSelectedFile().getPath();
			File ejercAAbrir=new File(selecFile);
			if(ejercAAbrir.exists()==false)
			{	JOptionPane.showMessageDialog(mMainFrame,"La apertura del ejercicio no ha podido realizarse,\nya que el fichero no existe","Apertura error",JOptionPane.INFORMATION_MESSAGE);
				mEjercicio=null;				
			}
			else
			{	int error=0;
				ObjectInputStream entrada=null;
				FileInputStream flujo=null;
				try
				{	ejercAAbrir.createNewFile();
					flujo=new FileInputStream(ejercAAbrir);
					entrada=new ObjectInputStream(flujo);
					// Only the classes an exercise is made of are read; any other refuses the file.
					entrada.setObjectInputFilter(ObjectInputFilter.Config.createFilter("Ejercicio;Diagrama;Elemento*;Grafico*;java.awt.Point;java.util.ArrayList;java.lang.Object;!*"));
					// A class the filter rejects makes readObject throw an InvalidClassException,
					// which is an IOException, so it ends in the same error path as an unreadable
					// file.
					Object ejer=entrada.readObject();
					entrada.close();
					mEjercicio=(Ejercicio)ejer;
				}
				catch(IOException ioe)
				{	error=1;
				}
				catch(ClassNotFoundException cnfe)
				{	error=1;
				}
					
				// The first successful open also ends the presentation screen, as in
				// nuevoEjercicio.
				if(error==0)
				{	if(primerEjercicio==true)
					{
						
						mMainFrame.finalizarPresentacion();
						primerEjercicio=false;
					}
					
					
					// Every element's graphic gets the same fresh default Apariencia the exercise
					// now holds, so any look stored with the file is replaced.
					Apariencia nuevaApariencia=new Apariencia();
					mEjercicio.setApariencia(nuevaApariencia);
					
					
					mEjercicio.setMainFrame(mMainFrame);
					mEjercicio.setPeirceApp(this);
							
					int numDiag;
					Diagrama diagAc;
					DiagramaVista vistaAc;
					for(numDiag=0; numDiag<mEjercicio.getListaDiagramas().size(); numDiag++)
					{	diagAc=(Diagrama)mEjercicio.getListaDiagramas().get(numDiag);
						// Each diagram is pointed back at the loaded exercise, and its view
						// reference is cleared before inicializar runs. getVista is only read
						// after that call.
						diagAc.setEjercicio(mEjercicio);
						diagAc.setDiagVista(null);
						int datos;
						for(datos=0; datos<diagAc.getElementos().size(); datos++)
						{	((Elemento)diagAc.getElementos().get(datos)).getGrafico().setApariencia(nuevaApariencia);
						}
						diagAc.inicializar();
						vistaAc=diagAc.getVista();
						// With three diagrams, indices 0 and 1 are hidden, while index 2 is shown
						// and sets the numbering to 3.
						if(numDiag==mEjercicio.getListaDiagramas().size()-1)
						{	vistaAc.setVisible(true);
							// New diagrams go on from the last one opened.
							diagAc.setNumDiag(numDiag+1);
						}
						else
						{	vistaAc.setVisible(false);
						}	
					}
					
					
					mMainFrame.cargarMenuEjercicio();
					
					
					mMainFrame.cargarBarraHerramientasEjercicio();					
					mMainFrame.habilitarBarraReglas();
					
						
					// Called last, once menus, toolbar and views are in place.
					mEjercicio.abrirEjercicio();
				}
				else if(error!=0)
				{	JOptionPane.showMessageDialog(mMainFrame,"La apertura del ejercicio no ha podido realizarse","Apertura error",JOptionPane.INFORMATION_MESSAGE);
					mEjercicio=null;					
				}
			}
		}		
	}

	/**
	 * Writes the exercise to the path already chosen, or asks for one when there is none. A failed
	 * write shows a message, deletes the file and forgets the path, so the next save asks again.
	 */
	public void guardarEjercicio()
	{	if(mGuardar.equals(""))
		{	guardarEjercicioComo();
		}
		else
		{	int error=0;
			File ejercAGuardar=new File(mGuardar);
			ObjectOutputStream objetoGuardar=null;
			FileOutputStream dirAGuardar=null;
			
			try
			{	ejercAGuardar.createNewFile();
				dirAGuardar=new FileOutputStream(ejercAGuardar);
				objetoGuardar=new ObjectOutputStream(dirAGuardar);
				// The whole object graph reachable from mEjercicio is written in one call, the
				// form abrirEjercicio reads back with readObject.
				objetoGuardar.writeObject(mEjercicio);
				objetoGuardar.close();
			}
			catch(IOException ioe)
			{	error=1;
			}
			
		
			if(error!=0)
			{	JOptionPane.showMessageDialog(mMainFrame,"El almacenamiento del ejercicio no ha podido realizarse","Alamcenamiento error",JOptionPane.INFORMATION_MESSAGE);
				mGuardar="";
				ejercAGuardar.delete();
			}
		}
	}

	/**
	 * Asks for a path, adds the .bpeirce extension when the chosen name has no dot at all,
	 * remembers the path in mGuardar and writes the exercise there. For example, ejercicio becomes
	 * ejercicio.bpeirce, while notas.txt or a.b is kept as typed, and Filtro will then not list it
	 * in the open dialog.
	 */
	public void guardarEjercicioComo()
	{	JFileChooser choose=new JFileChooser();
		choose.setDialogTitle("Guardar como...");
		choose.setFileFilter(new Filtro());
		choose.setAcceptAllFileFilterUsed(false);
		int returnValue=choose.showSaveDialog(mMainFrame);
		if(returnValue==JFileChooser.APPROVE_OPTION)
		{
			int error=0;
			String selecFile=new String(choose.getSelectedFile().getName());
			String selecFileAbs=new String(choose.getSelectedFile().getPath());
			int siExtension=0;
			int contador;
			// Any dot anywhere in the name counts, not only a trailing extension. The check uses
			// getName, so dots in folder names do not count.
			for(contador=0; contador<selecFile.length(); contador++)
			{	if(selecFile.charAt(contador)=='.')
				{	siExtension=1;
				}
			}
			if(siExtension==0)
			{	selecFile=selecFile+".bpeirce";
				selecFileAbs=selecFileAbs+".bpeirce";
			}
			
			// The path is recorded before writing, so after a successful write later saves go
			// straight to it.
			mGuardar=selecFileAbs;
			File ejercAGuardar=new File(mGuardar);
			ObjectOutputStream objetoGuardar=null;
			FileOutputStream dirAGuardar=null;
			try
			{	ejercAGuardar.createNewFile();
				dirAGuardar=new FileOutputStream(ejercAGuardar);
				objetoGuardar=new ObjectOutputStream(dirAGuardar);
				objetoGuardar.writeObject(mEjercicio);
				objetoGuardar.close();
			}
			catch(IOException ioe)
			{	error=1;
			}

		
			if(error!=0)
			{	JOptionPane.showMessageDialog(mMainFrame,"El almacenamiento del ejercicio no ha podido realizarse","Alamcenamiento error",JOptionPane.INFORMATION_MESSAGE);
				ejercAGuardar.delete();
				mGuardar="";
			}
		}		
	}

	/**
	 * Prints the active diagram's canvas, which setPrintable requires to be a Printable, with the
	 * page format from configurarImpresion. Nothing is printed if the print dialog is cancelled,
	 * and a PrinterException only shows a message.
	 */
	public void imprimirEjercicio()
	{	print.setPrintable(mEjercicio.getDiagramaActivo().getVista().getCanvas(),formatoActual);
		if(print.printDialog())
		{	try
			{	
		
				print.print();
			}
			catch(PrinterException e1)
			{	JOptionPane.showMessageDialog(mMainFrame,"La impresión del diagrama no ha podido realizarse","Impresión error",JOptionPane.INFORMATION_MESSAGE);
			}
		}	
	}


	/**
	 * pageDialog returns the format passed in when the user cancels and a new one otherwise, so
	 * formatoActual only changes after an accepted page setup.
	 */
	public void configurarImpresion()
	{
			
		PageFormat formato=print.pageDialog(formatoActual);
		if(formatoActual.equals(formato)==false)
		{	formatoActual=formato;
		}
	}	

	/**
	 * Sets the active diagram back to action code 0, the same code the rule methods fall back to
	 * when nothing is selected.
	 */
	public void pulsarPuntero()
	{	mEjercicio.getDiagramaActivo().setAccion(0);
	}

	/**
	 * The rule methods share one pattern. A rule can only start while the active diagram's
	 * getRegla() is 0, and the action code is set first. With an element selected, the exercise
	 * applies it at once through realizarAccion; with no selection, the code goes back to 0 after
	 * a warning. Codes 11, 21, 22, 6, 7 and 8 are applied this way.
	 */
	public void pulsarRegla1A()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(11);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Sets code 12, then a dialog chooses between applying at once (0) and waiting (1). For 1, the
	 * selection marks are cleared, the user is told to pick a place, and code 12 is left set on
	 * the diagram. Any other value from the dialog leaves the code set with nothing else done.
	 */
	public void pulsarRegla1B()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(12);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				
				InsertarAreaPar dingsertar=new InsertarAreaPar(mMainFrame,true);
				dingsertar.setLocationRelativeTo(mMainFrame);
				dingsertar.show();
				if(dingsertar.getAccion()==0)
				{	ejercAc.realizarAccion();
				}
				else if(dingsertar.getAccion()==1)
				{	repintarSinSeleccion(diagActual);
					JOptionPane.showMessageDialog(mMainFrame,"Seleccione el lugar donde desea 'Iterar' el elemento que acaba de seleccionar.","Selección",JOptionPane.PLAIN_MESSAGE);
				}
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla2A()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(21);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla2B()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(22);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	/**
	 * Codes 3, 4 and 5 take two steps. With an element selected, the highlight is cleared, the
	 * user is asked for a second pick, and the code is left set on the diagram; realizarAccion is
	 * not called here.
	 */
	public void pulsarRegla3()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(3);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	repintarSinSeleccion(diagActual);
				JOptionPane.showMessageDialog(mMainFrame,"Seleccione el lugar donde desea 'Extender' la línea que acaba de seleccionar.","Selección",JOptionPane.PLAIN_MESSAGE);
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla4()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(4);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	repintarSinSeleccion(diagActual);
				JOptionPane.showMessageDialog(mMainFrame,"Seleccione el lugar donde desea 'Contraer' la línea que acaba de seleccionar.","Selección",JOptionPane.PLAIN_MESSAGE);
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla5()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(5);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	repintarSinSeleccion(diagActual);
				JOptionPane.showMessageDialog(mMainFrame,"Seleccione la línea con la que quiera 'Unir' la línea que acaba de seleccionar.","Selección",JOptionPane.PLAIN_MESSAGE);
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla6()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(6);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla7()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(7);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	public void pulsarRegla8()
	{	Diagrama diagActual=mEjercicio.getDiagramaActivo();
		if(diagActual.getRegla()==0)
		{	diagActual.setAccion(8);
			if(diagActual.getVista().getElemSeleccionado()!=null)
			{	Ejercicio ejercAc=diagActual.getEjercicio();
				ejercAc.realizarAccion();
			}
			else
			{	JOptionPane.showMessageDialog(mMainFrame,"Debe seleccionar un elemento del diagrama.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
				diagActual.setAccion(0);
			}
		}
		else
		{	JOptionPane.showMessageDialog(mMainFrame,"No se puede aplicar una nueva \nregla sobre el diagrama. \nSi quiere aplicar una nueva regla\nelimine los diagramas consecutivos\na este.","Error en la aplicación de Regla",JOptionPane.WARNING_MESSAGE);
		}		
	}

	/**
	 * Clears the selected look on every element's graphic and then redraws the view once, so the
	 * first pick of a two-step rule no longer shows as highlighted while the user makes the
	 * second.
	 */
	private void repintarSinSeleccion(Diagrama pDiagrama)
	{	ArrayList listaElem=pDiagrama.getElementos();
		int contDiv;
		for(contDiv=0; contDiv<listaElem.size(); contDiv++)
		{	((Elemento)listaElem.get(contDiv)).getGrafico().setElementoDeseleccionado();
		}
		pDiagrama.getVista().dibujar();	
	}
	
	/**
	 * File-chooser filter used by both the open and save dialogs. Folders are always shown so the
	 * user can browse; files are shown only when their extension is bpeirce, ignoring case.
	 */
	static  class Filtro extends FileFilter
	{		
		String ext;
		String dp;
	
		public Filtro()
		{	ext="desconocida";
			dp=new String("bpeirce");
		}
		
	
		/**
		 * The last dot must be neither the first nor the last character. a.BPEIRCE passes, while
		 * .bpeirce (dot at 0), ej. (dot at the end) and a null file are refused.
		 */
		public boolean accept(File f)
		{	String extension;
			int startIndex;
			if(f==null)
			{	return false;
			}
			if(f.isDirectory())
			{	return true;
			}
			String stringAceptado=f.getName();
			startIndex=stringAceptado.lastIndexOf('.');
			if((startIndex>0)&&(startIndex<stringAceptado.length()-1))
			{	extension=stringAceptado.substring(startIndex+1).toLowerCase();
				// ext changes only as a side effect of accepting a file, so getExtension returns
				// desconocida until some file has passed.
				if(dp.equals(extension))
				{	ext=extension;
					return true;
				}
				else
				{	return false;
				}
			}
			else
			{	return false;
			}
		}	
	
	
		public String getDescription()
		{	return "Ejercicio DBPeirce (*.bpeirce)";
		}
	
	
		public String getExtension()
		{	return ext;
		}	
	}
}
