/*
 * Covers saving, opening and closing exercises, leaving the program, toolbar buttons, deleting
 * diagrams, the navigator and the view menu, all through the program's own actions and dialogs. A
 * fresh program is started before every test. Small helpers build a one-hypothesis exercise, apply
 * RT7 to the last diagram, flatten the navigator tree to a string and reach toolbar buttons by
 * position. Dialogs are answered from the test thread while the launched action waits on the event
 * thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Exercise files, close, exit, toolbar, delete diagrams, navigator and view menu. */
public class FicherosTest
{
	static final String EXISTE = "\u2203";
	/**
	 * The exact text of the save question, line break included, that both Cerrar and Salir ask
	 * while an exercise is open.
	 */
	static final String PREGUNTA = "¿Desea guardar el ejercicio que \nestá abierto?";

	/**
	 * Gives each test its own empty folder for saved files, removed afterwards.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private PeirceApp app;

	@Before
	public void iniciar() throws Exception
	{
		// Runs before each test, so every test gets a new PeirceApp and none of the previous
		// test's windows.
		app = Gui.iniciar();
	}

	private void ejercicio( String titulo ) throws Exception
	{
		// A conclusion with letter Q and one hypothesis with letter P, which dobleCorte looks for.
		Gui.nuevoEjercicio( app, titulo, EXISTE + "x(Qx)", EXISTE + "x(Px)" );
	}

	/** RT7 around the letter P of the last diagram. */
	private void dobleCorte() throws Exception
	{
		// Always takes the last diagram, so repeated calls chain: each one applies the rule to the
		// diagram the previous call added.
		Diagrama d = Gui.diagrama( app, app.getEjercicio().getListaDiagramas().size() - 1 );
		Gui.seleccionar( d, ReglasTest.letra( d, 'P' ) );
		// Waits for the rule to finish, since it runs through lanzar on the event thread.
		Gui.terminar( Gui.lanzar( app::pulsarRegla7 ) );
	}

	private String navegador()
	{
		TreeModel modelo = Gui.componentes( app.getEjercicio().getNavegador(), JTree.class ).get( 0 ).getModel();
		// Flattens the whole tree into one string, for example "Guardado(Diagrama 01(RT7. Doble
		// Corte))(Diagrama 02)" for a root with two diagram children, the first of which holds the
		// rule node.
		return arbol( modelo, modelo.getRoot() );
	}

	private static String arbol( TreeModel modelo, Object nodo )
	{
		String texto = nodo.toString();
		// Each child follows its parent's text in parentheses, recursively and in model order.
		for( int i = 0; i < modelo.getChildCount( nodo ); i++ )
			texto += "(" + arbol( modelo, modelo.getChild( nodo, i ) ) + ")";
		return texto;
	}

	private static boolean selectorVisible()
	{
		for( Window w : Window.getWindows() )
			if( w instanceof JDialog && w.isShowing() && !Gui.componentes( (JDialog) w, JFileChooser.class ).isEmpty() )
				return true;
		return false;
	}

	private static AbstractButton boton( int indice )
	{
		JToolBar barra = Gui.componentes( Gui.marco().getContentPane(), JToolBar.class ).get( 0 );
		// The index counts every toolbar component, separators included; these tests use 0 for
		// Nuevo and 2 for Guardar.
		return (AbstractButton) barra.getComponentAtIndex( indice );
	}

	@Test
	public void guardarYAbrirDevuelvenElEjercicio() throws Exception
	{
		// A file that holds anything but an exercise is refused.
		File otro = carpeta.newFile( "otro.bpeirce" );
		// An object stream holding a Date instead of an exercise, under the exercise file
		// extension.
		try( ObjectOutputStream salida = new ObjectOutputStream( new FileOutputStream( otro ) ) )
		{
			salida.writeObject( new java.util.Date() );
		}
		Future<Object> f = Gui.lanzar( app::abrirEjercicio );
		Gui.elegirArchivo( otro );
		assertEquals( "La apertura del ejercicio no ha podido realizarse", Gui.aceptarMensaje() );
		Gui.terminar( f );
		assertNull( app.getEjercicio() );

		ejercicio( "Guardado" );
		dobleCorte();
		String[] estados = { ReglasTest.estado( Gui.diagrama( app, 0 ) ), ReglasTest.estado( Gui.diagrama( app, 1 ) ) };
		String arbol = navegador();

		f = Gui.lanzar( app::guardarEjercicioComo );
		// Given without an extension; the assertion below shows that .bpeirce is appended.
		Gui.elegirArchivo( new File( carpeta.getRoot(), "silogismo" ) );
		Gui.terminar( f );
		File archivo = new File( carpeta.getRoot(), "silogismo.bpeirce" );
		assertTrue( archivo.length() > 0 );
		// Changed after it was saved: closing asks, and Sí saves it to the same file.
		Gui.diagrama( app, 1 ).setComentario( "Con doble corte" );
		f = Gui.lanzar( app::cerrarEjercicio );
		assertEquals( PREGUNTA, Gui.responder( Integer.valueOf( JOptionPane.YES_OPTION ) ) );
		Gui.terminar( f );
		assertNull( app.getEjercicio() );

		f = Gui.lanzar( app::abrirEjercicio );
		Gui.elegirArchivo( archivo );
		Gui.terminar( f );
		assertEquals( "Guardado", app.getEjercicio().getTitulo() );
		assertEquals( 2, app.getEjercicio().getListaDiagramas().size() );
		assertEquals( "Diagrama 02", Gui.diagrama( app, 1 ).getTitulo() );
		assertEquals( "Con doble corte", Gui.diagrama( app, 1 ).getComentario() );
		assertEquals( estados[0], ReglasTest.estado( Gui.diagrama( app, 0 ) ) );
		assertEquals( estados[1], ReglasTest.estado( Gui.diagrama( app, 1 ) ) );
		// The navigator string taken before saving must equal the one after reopening.
		assertEquals( "Guardado(Diagrama 01(RT7. Doble Corte))(Diagrama 02)", arbol );
		assertEquals( arbol, navegador() );
		assertTrue( Gui.diagrama( app, 1 ).getVista().isShowing() );

		dobleCorte();
		// Numbering carries on from the reopened diagrams instead of restarting.
		assertEquals( "Diagrama 03", Gui.diagrama( app, 2 ).getTitulo() );
	}

	@Test
	public void cerrarYSalirPreguntanSiGuardar() throws Exception
	{
		ejercicio( "Primero" );
		Future<Object> f = Gui.lanzar( app::salirAplicacion );
		// Closing the question's window, rather than answering it, keeps the exercise open and the
		// program running.
		assertEquals( PREGUNTA, Gui.responder( null ) );
		Gui.terminar( f );
		assertEquals( "Primero", app.getEjercicio().getTitulo() );

		f = Gui.lanzar( app::cerrarEjercicio );
		assertEquals( PREGUNTA, Gui.responder( Integer.valueOf( JOptionPane.NO_OPTION ) ) );
		Gui.terminar( f );
		assertNull( app.getEjercicio() );
		// With no exercise open, Guardar is disabled while Nuevo stays enabled.
		assertFalse( boton( 2 ).isEnabled() );
		assertTrue( boton( 0 ).isEnabled() );
	}

	@Test
	public void cadaBotonActuaUnaSolaVez() throws Exception
	{
		// Two full open and close cycles come first, so the buttons are pressed only after that
		// history.
		for( String titulo : new String[] { "Uno", "Dos" } )
		{
			ejercicio( titulo );
			Gui.cerrarSinGuardar( app );
		}
		// Nuevo, cancelled, does not come back.
		Gui.lanzar( boton( 0 )::doClick );
		Gui.pulsar( Gui.ventana( NuevoEjercicio.class ), "Cancelar" );
		Thread.sleep( 500 );
		for( Window w : Window.getWindows() )
			assertFalse( w instanceof NuevoEjercicio && w.isShowing() );

		ejercicio( "Tres" );
		// Guardar, cancelled, does not open Guardar como again.
		Future<Object> f = Gui.lanzar( boton( 2 )::doClick );
		// Cancels the chooser; half a second later no chooser may be showing.
		Gui.elegirArchivo( null );
		Thread.sleep( 500 );
		assertFalse( selectorVisible() );
		Gui.terminar( f );
		// Pressed again, Guardar shows the chooser once more, and this time it writes
		// tres.bpeirce.
		f = Gui.lanzar( boton( 2 )::doClick );
		Gui.elegirArchivo( new File( carpeta.getRoot(), "tres" ) );
		Gui.terminar( f );
		assertTrue( new File( carpeta.getRoot(), "tres.bpeirce" ).exists() );
	}

	@Test
	public void unFalloAlGenerarNoImpideElSiguienteNuevo() throws Exception
	{
		Future<Object> f = Gui.lanzar( app::nuevoEjercicio );
		Gui.pulsar( Gui.ventana( NuevoEjercicio.class ), "Aceptar" );
		TomaFormulas dformulas = Gui.ventana( TomaFormulas.class );
		// A hypothesis and conclusion on which generation fails, so Aceptar ends in the error
		// message.
		Gui.escribir( Gui.campo( dformulas, 0 ), "\u2200x((Px\u2228Qx)\u2192(Rx\u2227Sx))" );
		Gui.pulsar( dformulas, "Añadir Hipótesis" );
		Gui.esperarVacio( Gui.campo( dformulas, 0 ) );
		Gui.escribir( Gui.campo( dformulas, 0 ), EXISTE + "x(Zx)" );
		Gui.pulsar( dformulas, "Añadir Conclusión" );
		Gui.esperarVacio( Gui.campo( dformulas, 0 ) );
		Gui.pulsar( dformulas, "Aceptar" );
		assertEquals( "Ha ocurrido un error durante la generación del diagrama", Gui.aceptarMensaje() );
		Gui.terminar( f );
		assertNull( app.getEjercicio() );

		// The failed attempt must leave nothing that blocks the next exercise, whose first diagram
		// is again Diagrama 01.
		ejercicio( "Segundo intento" );
		assertEquals( "Segundo intento", app.getEjercicio().getTitulo() );
		assertEquals( "Diagrama 01", Gui.diagrama( app, 0 ).getTitulo() );
	}

	@Test
	public void eliminarDiagramasYNavegar() throws Exception
	{
		ejercicio( "Podar" );
		dobleCorte();
		dobleCorte();
		Gui.seleccionarEnNavegador( app, "Diagrama 03" );
		Future<Object> f = Gui.lanzar( app::eliminarDiagramas );
		EliminarDiagramas deliminar = Gui.ventana( EliminarDiagramas.class );
		final JComboBox pasos = Gui.componentes( deliminar, JComboBox.class ).get( 0 );
		// With three diagrams the combo holds three entries; choosing index 1 leaves two diagrams,
		// as asserted below.
		assertEquals( 3, pasos.getItemCount() );
		Gui.enEdt( () -> pasos.setSelectedIndex( 1 ) );
		Gui.pulsar( deliminar, "Aceptar" );
		Gui.terminar( f );
		assertEquals( 2, app.getEjercicio().getListaDiagramas().size() );
		assertEquals( "Podar(Diagrama 01(RT7. Doble Corte))(Diagrama 02)", navegador() );
		// The new last diagram has rule 0, and its RT7 node is gone from the navigator.
		assertEquals( 0, Gui.diagrama( app, 1 ).getRegla() );
		assertTrue( Gui.diagrama( app, 1 ).getVista().isShowing() );
		// The selected diagram was removed, so a comment goes to the exercise.
		assertEquals( "Podar|", EjercicioTest.comentar( app, "Poda" ) );
		assertEquals( "Poda", app.getEjercicio().getComentario() );

		// Double click on a diagram of the navigator shows only that one.
		final JTree arbol = Gui.componentes( app.getEjercicio().getNavegador(), JTree.class ).get( 0 );
		// Row 0 is the exercise root, so row 1 is Diagrama 01.
		final java.awt.Rectangle fila = arbol.getRowBounds( 1 );
		Gui.enEdt( () -> {
			// Two presses with click counts 1 and then 2 make up the double click the navigator
			// reacts to.
			for( int clics = 1; clics <= 2; clics++ )
				arbol.dispatchEvent( new java.awt.event.MouseEvent( arbol, java.awt.event.MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), java.awt.event.MouseEvent.BUTTON1_DOWN_MASK, fila.x + 5,
						fila.y + fila.height / 2, clics, false, java.awt.event.MouseEvent.BUTTON1 ) );
		} );
		assertTrue( Gui.diagrama( app, 0 ).getVista().isShowing() );
		assertFalse( Gui.diagrama( app, 1 ).getVista().isShowing() );
		assertEquals( Gui.diagrama( app, 0 ).getComentario(),
				Gui.componentes( app.getEjercicio().getNavegador(), javax.swing.JTextPane.class ).get( 0 ).getText() );

		Gui.seleccionarEnNavegador( app, "Diagrama 02" );
		// The rule then adds a diagram titled Diagrama 03 again, reusing the number freed by the
		// deletion.
		Gui.enEdt( () -> Gui.diagrama( app, 1 ).activar() );
		dobleCorte();
		assertEquals( "Diagrama 03", Gui.diagrama( app, 2 ).getTitulo() );
	}

	@Test
	public void verOcultaYMuestraLasBarras() throws Exception
	{
		ejercicio( "Barras" );
		// The view menu hides and shows these containers: the toolbar's parent and the status
		// label's parent.
		Component herramientas = Gui.componentes( Gui.marco().getContentPane(), JToolBar.class ).get( 0 ).getParent();
		Component estado = Gui.componentes( Gui.marco().getContentPane(), javax.swing.JLabel.class ).stream()
				.filter( l -> l.getText() != null && l.getText().startsWith( "Para obtener Ayuda" ) ).findFirst().get().getParent();
		Gui.clicMenu( "Barra de herramientas" );
		Gui.clicMenu( "Barra de estado" );
		// An empty job run and awaited on the event thread, so the two menu clicks queued before
		// it have already run.
		Gui.enEdt( () -> { } );
		assertFalse( herramientas.isVisible() );
		assertFalse( estado.isVisible() );
		// The menu bar built again by Cerrar shows each bar's state.
		Gui.cerrarSinGuardar( app );
		assertFalse( Gui.menu( "Barra de herramientas" ).isSelected() );
		assertFalse( Gui.menu( "Barra de estado" ).isSelected() );
		Gui.clicMenu( "Barra de herramientas" );
		Gui.clicMenu( "Barra de estado" );
		Gui.enEdt( () -> { } );
		assertTrue( herramientas.isVisible() );
		assertTrue( estado.isVisible() );
	}
}
