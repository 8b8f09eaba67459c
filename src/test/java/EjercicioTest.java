/*
 * Drives whole user flows through the Gui helper: starting the program, creating an exercise from
 * formulas, rejecting bad formulas, changing the appearance, writing comments and opening the
 * about box. Each test starts from Gui.iniciar, which disposes every window first, so no test sees
 * another's windows. Actions that open dialogs run on the event thread through Gui.lanzar while
 * the test thread finds and answers those dialogs, and Gui.terminar waits for the launched action
 * to end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JColorChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Start, new exercise, formulas, appearance, comment and about. */
public class EjercicioTest
{
	/**
	 * Symbols used to type formulas into TomaFormulas; the tests build each formula by joining
	 * them with variables, letters and parentheses.
	 */
	static final String TODO = "\u2200", EXISTE = "\u2203", ENTONCES = "\u2192", NO = "\u00ac";

	@Test
	public void arrancaConLaPresentacion() throws Exception
	{
		Gui.iniciar();
		assertEquals( "DBPeirce", Gui.marco().getTitle() );
		assertTrue( Gui.marco().isShowing() );
		// Exactly one presentation screen sits in the frame before any exercise exists; the next
		// test checks it is gone once one does.
		assertEquals( 1, Gui.componentes( Gui.marco().getContentPane(), PantallaPresentacion.class ).size() );
	}

	@Test
	public void nuevoEjercicioDibujaElDiagramaDeLasHipotesis() throws Exception
	{
		PeirceApp app = Gui.iniciar();
		// A hypothesis the generator cannot draw ends in its message and leaves no exercise.
		Future<Object> f = Gui.lanzarNuevoEjercicio( app, "Sin dibujo", EXISTE + "x(Sx)", TODO + "x(" + NO + "Rx)" );
		// The message arrives while the launched action is still blocked on it, so it is answered
		// before terminar waits for that action.
		assertEquals( "Ha ocurrido un error durante la generación del diagrama", Gui.aceptarMensaje() );
		Gui.terminar( f );
		assertEquals( null, app.getEjercicio() );

		// The conclusion comes first, then the two hypotheses in the order they are added.
		Gui.nuevoEjercicio( app, "Silogismo", TODO + "x(Qx)", TODO + "x(Px)", TODO + "x(Px" + ENTONCES + "Qx)" );

		assertEquals( "Silogismo", app.getEjercicio().getTitulo() );
		assertEquals( 1, app.getEjercicio().getListaDiagramas().size() );
		Diagrama d = Gui.diagrama( app, 0 );
		assertEquals( "Diagrama 01", d.getTitulo() );
		assertTrue( d.getVista().isShowing() );
		assertEquals( 0, Gui.componentes( Gui.marco().getContentPane(), PantallaPresentacion.class ).size() );

		// One sheet holding one cut per hypothesis; each cut holds an inner cut and a line.
		List<Elemento> hojas = Gui.deClase( d, ElementoHoja.class );
		assertEquals( 1, hojas.size() );
		Elemento hoja = hojas.get( 0 );
		// getCortes is 0 for the sheet, 1 for the cuts placed on it and 2 for the cuts inside
		// those, as the loop below asserts.
		assertEquals( 0, hoja.getCortes() );
		assertEquals( 4, Gui.deClase( d, ElementoCorte.class ).size() );
		assertEquals( 2, hoja.getElementosIncluidos().size() );
		for( Object o : hoja.getElementosIncluidos() )
		{
			Elemento corte = (Elemento) o;
			assertTrue( corte instanceof ElementoCorte );
			assertEquals( 1, corte.getCortes() );
			int internos = 0, lineas = 0;
			for( Object h : corte.getElementosIncluidos() )
			{
				if( h instanceof ElementoCorte )
				{
					internos++;
					assertEquals( 2, ( (Elemento) h ).getCortes() );
				}
				if( h instanceof ElementoLinea )
					lineas++;
			}
			assertEquals( 1, internos );
			assertEquals( 1, lineas );
		}
		// Letters P and Q hang from the lines: P, then P and Q on the arc of the implication.
		List<Elemento> lineas = Gui.deClase( d, ElementoLinea.class );
		assertEquals( 2, lineas.size() );
		String letras = "";
		for( Elemento l : lineas )
		{
			assertEquals( 'L', l.getTipoLinea() );
			for( Object letra : l.getLetras() )
				letras += ( (Elemento) letra ).getLetra();
		}
		assertEquals( "PPQ", letras );
		assertEquals( 3, Gui.deClase( d, ElementoLetra.class ).size() );
		// The second line, the one holding two letters, is the one drawn with an arc graphic.
		assertTrue( lineas.get( 1 ).getGrafico() instanceof GraficoLineaArco );

		// The navigator shows the exercise with its first diagram.
		JTree arbol = Gui.componentes( app.getEjercicio().getNavegador(), JTree.class ).get( 0 );
		assertEquals( "Silogismo", arbol.getModel().getRoot().toString() );
		assertEquals( 1, arbol.getModel().getChildCount( arbol.getModel().getRoot() ) );
		assertEquals( "Diagrama 01", arbol.getModel().getChild( arbol.getModel().getRoot(), 0 ).toString() );
	}

	@Test
	public void tomaFormulasRechazaUnaFormulaSinCuantificador() throws Exception
	{
		final PeirceApp app = Gui.iniciar();
		Future<Object> f = Gui.lanzar( app::nuevoEjercicio );
		Gui.pulsar( Gui.ventana( NuevoEjercicio.class ), "Aceptar" );
		TomaFormulas dformulas = Gui.ventana( TomaFormulas.class );
		Gui.escribir( Gui.campo( dformulas, 0 ), "Pa" );
		Gui.pulsar( dformulas, "Añadir Hipótesis" );
		assertTrue( Gui.aceptarMensaje().startsWith( "La s" ) );
		List<JTextField> campos = Gui.componentes( dformulas, JTextField.class );
		// Index 1 counts every text field, editable or not. It staying empty shows that the
		// rejected formula was not added.
		assertEquals( "", campos.get( 1 ).getText() );
		// Aceptar with no hypothesis is refused too; Cancelar leaves no exercise.
		Gui.pulsar( dformulas, "Aceptar" );
		assertEquals( "Debe introducir al menos una hipótesis", Gui.aceptarMensaje() );
		// A negation just after '(' does not bar a quantifier further on.
		Gui.escribir( Gui.campo( dformulas, 0 ), EXISTE + "x(" + NO + "Px)\u2227" + EXISTE + "y(Qy)" );
		Gui.pulsar( dformulas, "Añadir Hipótesis" );
		Gui.esperarVacio( Gui.campo( dformulas, 0 ) );
		Gui.pulsar( dformulas, "Cancelar" );
		Gui.terminar( f );
		// Read after the dialog has closed: Cancelar gives 2, and no exercise was created.
		assertEquals( 2, dformulas.showTomaFormulas() );
		assertEquals( null, app.getEjercicio() );
	}

	/** Opciones > Apariencia: picks a border colour in the colour chooser, then Aceptar or Cancelar. */
	static Apariencia cambiarBorde( final PeirceApp app, final Color color, String boton ) throws Exception
	{
		// app.cambiaApariencia opens a modal dialog, so it runs through lanzar and the test thread
		// keeps control.
		Future<Object> f = Gui.lanzar( new Runnable() { public void run() { app.cambiaApariencia(); } } );
		CambiaApariencia dapariencia = Gui.ventana( CambiaApariencia.class );
		// pulsar takes the first matching button in component order, and filaColor adds the border
		// row first, so this opens the chooser for the border colour.
		Gui.pulsar( dapariencia, "Cambiar..." );
		final JColorChooser chooser = Gui.enDialogo( JColorChooser.class );
		Gui.enEdt( new Runnable()
		{
			public void run()
			{
				chooser.setColor( color );
				// The chooser dialog's default button accepts the colour just set, which ends
				// showDialog in the row's listener.
				SwingUtilities.getRootPane( chooser ).getDefaultButton().doClick();
			}
		} );
		// Gives the row's listener time to store the chosen colour in the swatch before the
		// dialog's own button is queued.
		Thread.sleep( 100 );
		Gui.pulsar( dapariencia, boton );
		Gui.terminar( f );
		// Returns what the dialog showed, even after Cancelar; the tests here judge the outcome
		// through the exercise, not through this value.
		return dapariencia.getDatos();
	}

	@Test
	public void aparienciaCambiaElColorDeTodosLosGraficos() throws Exception
	{
		PeirceApp app = Gui.iniciar();
		Gui.nuevoEjercicio( app, "Colores", EXISTE + "x(Px)", EXISTE + "x(Px)" );
		Apariencia antes = app.getEjercicio().getApariencia();
		assertEquals( Color.BLACK, antes.getCBorde() );

		cambiarBorde( app, Color.RED, "Cancelar" );
		// Cancelar keeps the very same Apariencia instance on the exercise, and the first element
		// keeps a black border.
		assertSame( antes, app.getEjercicio().getApariencia() );
		assertEquals( Color.BLACK, ( (Elemento) Gui.diagrama( app, 0 ).getElementos().get( 0 ) ).getGrafico().getApariencia().getCBorde() );

		cambiarBorde( app, Color.RED, "Aceptar" );
		Apariencia nueva = app.getEjercicio().getApariencia();
		// Accepting replaces the instance rather than editing it. Only the border differs, and
		// every graphic of the diagram now shares the new instance.
		assertNotSame( antes, nueva );
		assertEquals( Color.RED, nueva.getCBorde() );
		assertEquals( antes.getCRelleno(), nueva.getCRelleno() );
		assertEquals( antes.getFuente(), nueva.getFuente() );
		for( Object o : Gui.diagrama( app, 0 ).getElementos() )
			assertSame( nueva, ( (Elemento) o ).getGrafico().getApariencia() );
	}

	/** Opciones > Comentario: returns the title shown, answering with the text. */
	static String comentar( final PeirceApp app, final String texto ) throws Exception
	{
		Future<Object> f = Gui.lanzar( new Runnable() { public void run() { app.addComentario(); } } );
		AddComentario dcomentario = Gui.ventana( AddComentario.class );
		final JTextArea area = Gui.componentes( dcomentario, JTextArea.class ).get( 0 );
		String anterior = area.getText();
		// Label 1 is the one showing what is being commented, because AddComentario adds its
		// caption label before it; the first text area is the comment itself.
		String titulo = Gui.componentes( dcomentario, javax.swing.JLabel.class ).get( 1 ).getText();
		Gui.enEdt( new Runnable() { public void run() { area.setText( texto ); } } );
		Gui.pulsar( dcomentario, "Aceptar" );
		Gui.terminar( f );
		// Joined with | so one assertion checks both parts, for example "Notas|" for an exercise
		// with no comment yet.
		return titulo + "|" + anterior;
	}

	@Test
	public void comentarioDelEjercicioYDelDiagramaSeleccionado() throws Exception
	{
		PeirceApp app = Gui.iniciar();
		Gui.nuevoEjercicio( app, "Notas", EXISTE + "x(Px)", EXISTE + "x(Px)" );
		JTextPane panel = Gui.componentes( app.getEjercicio().getNavegador(), JTextPane.class ).get( 0 );

		// With no diagram selected, the comment goes to the exercise, and the navigator's text
		// pane shows it at once.
		assertEquals( "Notas|", comentar( app, "Ejercicio de prueba" ) );
		assertEquals( "Ejercicio de prueba", app.getEjercicio().getComentario() );
		assertEquals( "Ejercicio de prueba", panel.getText() );

		Gui.seleccionarEnNavegador( app, "Diagrama 01" );
		assertSame( Gui.diagrama( app, 0 ), app.getEjercicio().getNavegador().getDiagramaSeleccionado() );
		String inicial = Gui.diagrama( app, 0 ).getComentario();
		// After the node is selected, the dialog names the diagram and starts from that diagram's
		// current comment; the exercise's comment is left untouched.
		assertEquals( "Diagrama 01|" + inicial, comentar( app, "Primer paso" ) );
		assertEquals( "Primer paso", Gui.diagrama( app, 0 ).getComentario() );
		assertEquals( "Primer paso", panel.getText() );
		assertEquals( "Ejercicio de prueba", app.getEjercicio().getComentario() );
	}

	@Test
	public void acercaDeNombraElPrograma() throws Exception
	{
		Gui.iniciar();
		Gui.clicMenu( "Acerca de DBPeice..." );
		AcercaDe dacerca = Gui.ventana( AcercaDe.class );
		String textos = "";
		for( javax.swing.JLabel l : Gui.componentes( dacerca, javax.swing.JLabel.class ) )
			textos += l.getText() + "|";
		assertEquals( "DBPeirce|Diagramas Beta de Peirce|", textos );
		Gui.pulsar( dacerca, "Aceptar" );
		// pulsar does not wait for the click, so the pause lets the dialog dispose before it is
		// checked.
		Thread.sleep( 200 );
		assertTrue( !dacerca.isShowing() );
	}
}
