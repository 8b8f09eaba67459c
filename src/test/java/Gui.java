/*
 * Lets the tests use the program as a user would. Actions that may open modal dialogs start on the
 * event thread with lanzar and are awaited with terminar. Meanwhile the test thread polls
 * Window.getWindows for the dialog, fills its fields and clicks its buttons. Component searches
 * walk the tree depth-first in add order, which the index-based lookups rely on. Every wait is
 * bounded by ESPERA and fails with an AssertionError naming what never showed.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the program as the menus do and answers its modal dialogs from the test
 * thread.
 */
class Gui
{
	/**
	 * The milliseconds that every polling wait and terminar allow. A system property named espera
	 * overrides the default of ten seconds.
	 */
	static final long ESPERA = Long.getLong("espera", 10000);

	/** Runs a job on the event thread without waiting: it may open modal dialogs. */
	static Future<Object> lanzar( Runnable tarea )
	{
		// null is the result the future returns once the job has run.
		FutureTask<Object> futura = new FutureTask<Object>( tarea, null );
		// invokeLater rather than invokeAndWait, because a modal dialog keeps the job blocked on
		// the event thread until the test thread answers it.
		SwingUtilities.invokeLater( futura );
		return futura;
	}

	/** Waits for a job started with lanzar, rethrowing what it threw. */
	static void terminar( Future<Object> futura ) throws Exception
	{
		// Throws TimeoutException if the job is still blocked after ESPERA, and ExecutionException
		// wrapping whatever the job threw.
		futura.get( ESPERA, TimeUnit.MILLISECONDS );
	}

	static <T> T enEdt( Callable<T> tarea ) throws Exception
	{
		FutureTask<T> futura = new FutureTask<T>( tarea );
		// invokeAndWait cannot be called from the event thread itself, so these helpers are for
		// the test thread only. get then returns at once, rethrowing the task's exception.
		SwingUtilities.invokeAndWait( futura );
		return futura.get();
	}

	static void enEdt( final Runnable tarea ) throws Exception
	{
		SwingUtilities.invokeAndWait( tarea );
	}

	/** Waits for a showing window of the class. */
	static <T extends Window> T ventana( Class<T> clase ) throws Exception
	{
		long fin = System.currentTimeMillis() + ESPERA;
		while( System.currentTimeMillis() < fin )
		{
			for( Window w : Window.getWindows() )
				if( clase.isInstance( w ) && w.isShowing() )
					return clase.cast( w );
			// Polls every 20 ms until ESPERA runs out.
			Thread.sleep( 20 );
		}
		throw new AssertionError( "No se mostró " + clase.getName() );
	}

	/** Waits for a showing dialog that holds a component of the class and returns the component. */
	static <T extends Component> T enDialogo( Class<T> clase ) throws Exception
	{
		long fin = System.currentTimeMillis() + ESPERA;
		while( System.currentTimeMillis() < fin )
		{
			for( Window w : Window.getWindows() )
				if( w instanceof JDialog && w.isShowing() )
				{
					List<T> lista = componentes( (JDialog) w, clase );
					// The first dialog in Window.getWindows order that holds such a component
					// wins, even if other dialogs hold one too.
					if( !lista.isEmpty() )
						return lista.get( 0 );
				}
			Thread.sleep( 20 );
		}
		throw new AssertionError( "No se mostró " + clase.getSimpleName() );
	}

	/** Waits for a showing option pane, answers it with the value (null: closes its window) and returns its message. */
	static String responder( final Object valor ) throws Exception
	{
		final JOptionPane pane = enDialogo( JOptionPane.class );
		final Window dialogo = SwingUtilities.getWindowAncestor( pane );
		enEdt( new Runnable()
		{
			public void run()
			{
				// Closing the window makes the pane report JOptionPane.CLOSED_OPTION, while
				// setValue ends the option or confirm dialog with that answer.
				if( valor == null )
					dialogo.dispatchEvent( new WindowEvent( dialogo, WindowEvent.WINDOW_CLOSING ) );
				else
					pane.setValue( valor );
			}
		} );
		// Read after answering; the pane keeps its message even once its dialog has closed.
		return String.valueOf( pane.getMessage() );
	}

	/** Closes the open exercise through Cerrar, answering No to saving it. */
	static void cerrarSinGuardar( PeirceApp app ) throws Exception
	{
		Future<Object> f = lanzar( app::cerrarEjercicio );
		responder( Integer.valueOf( JOptionPane.NO_OPTION ) );
		terminar( f );
	}

	/** Answers a message with Aceptar and returns its text. */
	static String aceptarMensaje() throws Exception
	{
		return responder( Integer.valueOf( JOptionPane.OK_OPTION ) );
	}

	static <T extends Component> List<T> componentes( Container raiz, Class<T> clase )
	{
		List<T> lista = new ArrayList<T>();
		for( Component c : raiz.getComponents() )
		{
			if( clase.isInstance( c ) )
				lista.add( clase.cast( c ) );
			// A match is still searched inside, so nested components of the same class are found
			// too.
			if( c instanceof Container )
				lista.addAll( componentes( (Container) c, clase ) );
		}
		return lista;
	}

	/** Clicks the button with that text on the event thread. */
	static void pulsar( Container raiz, String texto ) throws Exception
	{
		for( final AbstractButton b : componentes( raiz, AbstractButton.class ) )
			if( texto.equals( b.getText() ) )
			{
				lanzar( new Runnable() { public void run() { b.doClick(); } } );
				return;
			}
		throw new AssertionError( "No hay botón " + texto );
	}

	static void escribir( final JTextField campo, final String texto ) throws Exception
	{
		enEdt( new Runnable() { public void run() { campo.setText( texto ); } } );
	}

	/** The n-th editable text field of the window. */
	static JTextField campo( Container raiz, int n )
	{
		// Non-editable fields are skipped, so index 0 is the first field the user can type in,
		// even when display-only fields come earlier.
		List<JTextField> editables = new ArrayList<JTextField>();
		for( JTextField f : componentes( raiz, JTextField.class ) )
			if( f.isEditable() )
				editables.add( f );
		return editables.get( n );
	}

	static MainFrame marco()
	{
		MainFrame ultimo = null;
		// Keeps the last displayable MainFrame; frames disposed by an earlier iniciar are no
		// longer displayable and never match.
		for( Frame f : Frame.getFrames() )
			if( f instanceof MainFrame && f.isDisplayable() )
				ultimo = (MainFrame) f;
		return ultimo;
	}

	/** Starts the program as PeirceApp.main does and returns it. */
	static PeirceApp iniciar() throws Exception
	{
		new Diagrama().iniciarNumDiag();
		return enEdt( new Callable<PeirceApp>()
		{
			public PeirceApp call()
			{
				// Disposes every window left from earlier tests, so ventana and marco cannot find
				// them.
				for( Window w : Window.getWindows() )
					w.dispose();
				PeirceApp app = new PeirceApp();
				// Shows the frame the new PeirceApp built, found through marco().
				marco().setVisible( true );
				return app;
			}
		} );
	}

	/** Ejercicio > Nuevo, answering NuevoEjercicio and TomaFormulas. */
	static void nuevoEjercicio( final PeirceApp app, String titulo, String conclusion, String... hipotesis ) throws Exception
	{
		terminar( lanzarNuevoEjercicio( app, titulo, conclusion, hipotesis ) );
	}

	/** Ejercicio > Nuevo up to TomaFormulas' Aceptar, leaving what follows running. */
	static Future<Object> lanzarNuevoEjercicio( final PeirceApp app, String titulo, String conclusion, String... hipotesis ) throws Exception
	{
		Future<Object> f = lanzar( new Runnable() { public void run() { app.nuevoEjercicio(); } } );
		NuevoEjercicio dnuevo = ventana( NuevoEjercicio.class );
		escribir( campo( dnuevo, 0 ), titulo );
		// Field 1 gets a fixed value that these tests never check.
		escribir( campo( dnuevo, 1 ), "Autora" );
		pulsar( dnuevo, "Aceptar" );
		TomaFormulas dformulas = ventana( TomaFormulas.class );
		for( String h : hipotesis )
		{
			escribir( campo( dformulas, 0 ), h );
			pulsar( dformulas, "Añadir Hipótesis" );
			// The field empties once a formula is accepted. Waiting for that paces the loop and,
			// for a rejected formula, fails after ESPERA with its text.
			esperarVacio( campo( dformulas, 0 ) );
		}
		// A null conclusion skips Añadir Conclusión entirely.
		if( conclusion != null )
		{
			escribir( campo( dformulas, 0 ), conclusion );
			pulsar( dformulas, "Añadir Conclusión" );
			esperarVacio( campo( dformulas, 0 ) );
		}
		pulsar( dformulas, "Aceptar" );
		// Returned unawaited, so a caller can first answer an error message that Aceptar may
		// raise, as the generation-failure tests do.
		return f;
	}

	static void esperarVacio( JTextField campo ) throws Exception
	{
		long fin = System.currentTimeMillis() + ESPERA;
		while( campo.getText().length() != 0 )
		{
			if( System.currentTimeMillis() > fin )
				throw new AssertionError( "Fórmula rechazada: " + campo.getText() );
			Thread.sleep( 20 );
		}
	}

	/** A point of the diagram view where a click hits the element, as DiagramaVista looks for it; null, no element. */
	static Point punto( Diagrama diagrama, Elemento elemento )
	{
		ArrayList lista = diagrama.getElementos();
		// Scans a 1200 by 800 area on a 2-pixel grid, up to 600 × 400 = 240000 points, so it needs
		// no knowledge of the graphics' shapes.
		for( int y = 0; y < 800; y += 2 )
			for( int x = 0; x < 1200; x += 2 )
			{
				Point p = new Point( x, y );
				Object arriba = null;
				// Walks the list from the end, so the last element containing the point wins. A
				// point where a later element covers the target does not count.
				for( int i = lista.size() - 1; i >= 0 && arriba == null; i-- )
					if( ( (Elemento) lista.get( i ) ).getGrafico().puntoEnElemneto( p ) )
						arriba = lista.get( i );
				if( arriba == elemento )
					return p;
			}
		throw new AssertionError( "El elemento no se puede pulsar" );
	}

	/** Clicks the element on the diagram's view; the click may open dialogs, so it is not awaited. */
	static Future<Object> clic( Diagrama diagrama, Elemento elemento )
	{
		final Component lienzo = diagrama.getVista().getCanvas();
		final Point p = punto( diagrama, elemento );
		return lanzar( new Runnable()
		{
			public void run()
			{
				// A single MOUSE_CLICKED event with no modifiers and click count 1 at that point
				// on the canvas.
				lienzo.dispatchEvent( new MouseEvent( lienzo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y, 1, false ) );
			}
		} );
	}

	/** Selects the element with the pointer, as the user does before pressing a rule. */
	static void seleccionar( Diagrama diagrama, Elemento elemento ) throws Exception
	{
		terminar( clic( diagrama, elemento ) );
	}

	static List<Elemento> deClase( Diagrama d, Class<?> clase )
	{
		List<Elemento> lista = new ArrayList<Elemento>();
		for( Object o : d.getElementos() )
			if( clase.isInstance( o ) )
				lista.add( (Elemento) o );
		return lista;
	}

	static Diagrama diagrama( PeirceApp app, int n )
	{
		return (Diagrama) app.getEjercicio().getListaDiagramas().get( n );
	}

	/** Clicks the navigator row of the node with that text, as the user selects it. */
	static void seleccionarEnNavegador( PeirceApp app, String texto ) throws Exception
	{
		final JTree arbol = Gui.componentes( app.getEjercicio().getNavegador(), JTree.class ).get( 0 );
		// Only visible rows are searched, so a node under a collapsed parent is not found.
		for( int fila = 0; fila < arbol.getRowCount(); fila++ )
			if( texto.equals( arbol.getPathForRow( fila ).getLastPathComponent().toString() ) )
			{
				final Rectangle r = arbol.getRowBounds( fila );
				Gui.enEdt( new Runnable()
				{
					public void run()
					{
						// A single button-1 press five pixels in from the row's left edge, at
						// mid-height; no release or click event follows.
						arbol.dispatchEvent( new MouseEvent( arbol, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
								MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1 ) );
					}
				} );
				return;
			}
		throw new AssertionError( "No está en el navegador: " + texto );
	}

	static void clicMenu( String texto ) throws Exception
	{
		final JMenuItem mi = menu( texto );
		// Not awaited, since a menu item may open a modal dialog.
		Gui.lanzar( new Runnable() { public void run() { mi.doClick(); } } );
	}

	/** The frame's menu item with this text. */
	static JMenuItem menu( String texto ) throws Exception
	{
		for( Component c : Gui.marco().getJMenuBar().getComponents() )
			for( Component item : ( (JMenu) c ).getMenuComponents() )
				if( item instanceof JMenuItem && texto.equals( ( (JMenuItem) item ).getText() ) )
					return (JMenuItem) item;
		throw new AssertionError( "No hay menú " + texto );
	}

	/** Answers the showing file chooser with the file, as the user picks it and approves; null cancels. */
	static void elegirArchivo( final File archivo ) throws Exception
	{
		final JFileChooser selector = enDialogo( JFileChooser.class );
		enEdt( new Runnable()
		{
			public void run()
			{
				if( archivo == null )
					selector.cancelSelection();
				else
				{
					// Setting the file and then approving acts like picking it and pressing the
					// approve button; cancelSelection acts like Cancel.
					selector.setSelectedFile( archivo );
					selector.approveSelection();
				}
			}
		} );
	}
}
