/*
 * Exercises each rule of the rule bar through the running application, with the same steps for
 * every rule. Each test builds an exercise with Gui.nuevoEjercicio, selects an element of the last
 * diagram with the pointer, presses a pulsarRegla method through Gui.lanzar, and answers the
 * dialogs or messages that follow. An applied rule is checked by comprobarNuevo against a text
 * snapshot from estado taken before the rule, plus the diagram count, view visibility and
 * navigator label. A refused rule is checked by comprobarRechazo against the same kind of
 * snapshot, so the snapshot must always be taken before the rule is pressed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Test;

/** Each rule of the rule bar, applied as the user applies it, and one refusal of each. */
public class ReglasTest
{
	/**
	 * The universal and existential quantifiers, negation and implication, used to spell the
	 * formulas of new exercises.
	 */
	static final String TODO = "\u2200", EXISTE = "\u2203", NO = "\u00ac", ENTONCES = "\u2192";

	/**
	 * A fresh application for each test, started by iniciar before it runs.
	 */
	private PeirceApp app;

	@Before
	public void iniciar() throws Exception
	{
		app = Gui.iniciar();
	}

	/**
	 * Applied rules append their result to the exercise list, so the last diagram is the one being
	 * worked on; the raw list needs the cast.
	 */
	private Diagrama ultimo()
	{
		ArrayList lista = app.getEjercicio().getListaDiagramas();
		return (Diagrama) lista.get( lista.size() - 1 );
	}

	private int numDiagramas()
	{
		return app.getEjercicio().getListaDiagramas().size();
	}

	/** What a diagram holds: kind, place, depth and containment of every element. */
	static String estado( Diagrama d )
	{
		// Builds one line per element: the simple class name of its graphic, both corners, area,
		// cut count and letter, then the list indices of the elements it includes. Containment is
		// thus compared by position rather than identity; for example an element holding the third
		// and fourth elements ends with ",2,3".
		ArrayList lista = d.getElementos();
		StringBuilder texto = new StringBuilder();
		for( Object o : lista )
		{
			Elemento e = (Elemento) o;
			texto.append( e.getGrafico().getClass().getSimpleName() ).append( e.getGrafico().getCoordenadaA() )
				.append( e.getGrafico().getCoordenadaB() ).append( e.getArea() ).append( e.getCortes() ).append( e.getLetra() );
			// getElementosIncluidos may be null for an element holding nothing, as the RT2B and
			// RT8 tests assert, so it is checked before iterating.
			if( e.getElementosIncluidos() != null )
				for( Object h : e.getElementosIncluidos() )
					texto.append( ',' ).append( lista.indexOf( h ) );
			texto.append( '\n' );
		}
		return texto.toString();
	}

	/**
	 * Fails the test with an AssertionError when no letter matches, so callers never receive null.
	 */
	static Elemento letra( Diagrama d, char c )
	{
		for( Elemento e : Gui.deClase( d, ElementoLetra.class ) )
			if( e.getLetra() == c )
				return e;
		throw new AssertionError( "No hay letra " + c );
	}

	/** The identity line that carries the letter. */
	static Elemento linea( Diagrama d, char c )
	{
		// Lines without letters return null from getLetras and are skipped; letra is looked up
		// again on each pass and fails the test if the letter is missing.
		for( Elemento e : Gui.deClase( d, ElementoLinea.class ) )
			if( e.getLetras() != null && e.getLetras().contains( letra( d, c ) ) )
				return e;
		throw new AssertionError( "No hay línea con " + c );
	}

	static Elemento hoja( Diagrama d )
	{
		// get(0) throws if a diagram has no sheet, failing the test.
		return Gui.deClase( d, ElementoHoja.class ).get( 0 );
	}

	static Elemento corte( Diagrama d, int n )
	{
		// The tests use index 0 for the outer cut of a formula and 1 for a cut nested in it, as
		// rt1bIteraDentroDeUnCorteConContenido asserts.
		return Gui.deClase( d, ElementoCorte.class ).get( n );
	}

	/** The label the navigator shows for the rule applied to the n-th diagram. */
	private String reglaEnNavegador( int n )
	{
		// The root of the navigator's first JTree has one child per diagram, and the rule applied
		// to diagram n appears as the first child of node n; a node without children gives null,
		// meaning no rule was recorded there.
		TreeModel modelo = Gui.componentes( app.getEjercicio().getNavegador(), JTree.class ).get( 0 ).getModel();
		Object nodo = modelo.getChild( modelo.getRoot(), n );
		return modelo.getChildCount( nodo ) == 0 ? null : modelo.getChild( nodo, 0 ).toString();
	}

	/** Selects the element with the pointer and presses the rule; it may wait on dialogs. */
	private Future<Object> pulsar( Elemento seleccion, Runnable regla ) throws Exception
	{
		// The selection is made on whichever diagram is last at call time.
		Gui.seleccionar( ultimo(), seleccion );
		return Gui.lanzar( regla );
	}

	/** Applies a rule that needs no answer and checks that it adds one diagram, leaving the previous one as it was. */
	private Diagrama aplicar( Elemento seleccion, Runnable regla, String etiqueta ) throws Exception
	{
		// The snapshot and count are taken before the rule runs so comprobarNuevo can prove the
		// rule built a new diagram rather than editing this one.
		Diagrama anterior = ultimo();
		String antes = estado( anterior );
		int n = numDiagramas();
		Gui.terminar( pulsar( seleccion, regla ) );
		return comprobarNuevo( anterior, antes, n, etiqueta );
	}

	private Diagrama comprobarNuevo( Diagrama anterior, String antes, int n, String etiqueta )
	{
		// Node n-1 is the diagram that was last before the rule; with one diagram before, the
		// label is read from node 0.
		assertEquals( n + 1, numDiagramas() );
		assertEquals( antes, estado( anterior ) );
		assertFalse( anterior.getVista().isVisible() );
		assertTrue( ultimo().getVista().isVisible() );
		assertEquals( etiqueta, reglaEnNavegador( n - 1 ) );
		// The new diagram must start with no rule pending, so a later click is not taken as a
		// second step.
		assertEquals( 0, ultimo().getRegla() );
		return ultimo();
	}

	/** A refused rule shows its message and leaves the exercise as it was. */
	private void comprobarRechazo( Future<Object> f, String mensaje, int n, String antes ) throws Exception
	{
		// The message is answered before the Future is awaited, since the rule shows it while
		// still running.
		assertEquals( mensaje, Gui.aceptarMensaje() );
		Gui.terminar( f );
		assertEquals( n, numDiagramas() );
		assertEquals( antes, estado( ultimo() ) );
		assertEquals( 0, ultimo().getRegla() );
		assertEquals( 0, ultimo().getAccion() );
		assertTrue( ultimo().getVista().isVisible() );
		// n is the count before the rule, so node n-1 is the current last diagram, which must have
		// no rule label after a refusal.
		assertNull( reglaEnNavegador( n - 1 ) );
	}

	private void rechaza( Elemento seleccion, Runnable regla, String mensaje ) throws Exception
	{
		int n = numDiagramas();
		String antes = estado( ultimo() );
		comprobarRechazo( pulsar( seleccion, regla ), mensaje, n, antes );
	}

	/** Rules that ask for a second click: the prompt, then the click on the diagram view. */
	private Future<Object> segundoClic( Elemento seleccion, Runnable regla, Elemento destino, String aviso ) throws Exception
	{
		// The rule ends once its prompt is accepted; the Future returned by Gui.clic then carries
		// the second step, which either builds the diagram or refuses, and callers pass it to
		// Gui.terminar or comprobarRechazo.
		Future<Object> f = pulsar( seleccion, regla );
		assertTrue( Gui.aceptarMensaje().startsWith( aviso ) );
		Gui.terminar( f );
		return Gui.clic( ultimo(), destino );
	}

	private void silogismo() throws Exception
	{
		Gui.nuevoEjercicio( app, "Silogismo", TODO + "x(Qx)", TODO + "x(Px)", TODO + "x(Px" + ENTONCES + "Qx)" );
	}

	@Test
	public void rt1aBorraUnGraficoDeAreaPar() throws Exception
	{
		silogismo();
		Diagrama d = ultimo();
		// The sheet is refused first, then the Q line, which does not lie in an even-enclosed
		// area.
		rechaza( hoja( d ), app::pulsarRegla1A, "No se puede aplicar esta regla sobre la Hoja de Aserción" );
		rechaza( linea( d, 'Q' ), app::pulsarRegla1A, "El gráfico que seleccione debe estar en área par_envuelta" );
		// A click on no element drops the line selected before.
		rechaza( null, app::pulsarRegla1A, "Debe seleccionar un elemento del diagrama." );

		// Erasing the sheet's first included cut leaves the sheet with one element: two cuts, one
		// line and letters P and Q remain.
		Elemento primerCorte = (Elemento) hoja( d ).getElementosIncluidos().get( 0 );
		Diagrama nuevo = aplicar( primerCorte, app::pulsarRegla1A, "RT1A. Eliminación en área par" );
		assertEquals( 1, hoja( nuevo ).getElementosIncluidos().size() );
		assertEquals( 2, Gui.deClase( nuevo, ElementoCorte.class ).size() );
		assertEquals( 1, Gui.deClase( nuevo, ElementoLinea.class ).size() );
		assertEquals( 'Q', letra( nuevo, 'Q' ).getLetra() );
		assertEquals( 2, Gui.deClase( nuevo, ElementoLetra.class ).size() );
		// Diagram titles carry two-digit numbers, so the second diagram is "Diagrama 02".
		assertEquals( "Diagrama 02", nuevo.getTitulo() );
	}

	@Test
	public void rt1bInsertaUnaLineaDeIdentidad() throws Exception
	{
		silogismo();
		Diagrama d = ultimo();
		Future<Object> f = pulsar( corte( d, 0 ), app::pulsarRegla1B );
		Gui.pulsar( Gui.ventana( InsertarAreaPar.class ), "Aceptar" );
		// Cut 0 is odd-enclosed, so the insertion is refused only after its dialog is accepted,
		// and the exercise keeps its single diagram.
		comprobarRechazo( f, "El área que seleccione debe ser par_envuelta", 1, estado( d ) );

		// A two-click rule refused just before does not turn the insertion into an iteration.
		String antes = estado( d );
		// The same snapshot antes is reused by comprobarNuevo below, so the refused union must
		// leave d untouched.
		comprobarRechazo( segundoClic( letra( d, 'Q' ), app::pulsarRegla5, corte( d, 0 ), "Seleccione la línea con la que quiera 'Unir'" ),
				"Debe seleccionar un elemento línea (LineaHorizontal).", 1, antes );
		f = pulsar( hoja( d ), app::pulsarRegla1B );
		Gui.pulsar( Gui.ventana( InsertarAreaPar.class ), "Aceptar" );
		Gui.terminar( f );
		Diagrama nuevo = comprobarNuevo( d, antes, 1, "RT1B. Inserción en área par" );
		assertEquals( 3, Gui.deClase( nuevo, ElementoLinea.class ).size() );
		// The new line is appended as the sheet's third element, of type 'L', with no letters and
		// no cuts, and the sheet's CoordenadaB x grows to make room.
		Elemento insertada = (Elemento) hoja( nuevo ).getElementosIncluidos().get( 2 );
		assertTrue( insertada instanceof ElementoLinea );
		assertEquals( 'L', insertada.getTipoLinea() );
		assertNull( insertada.getLetras() );
		assertEquals( 0, insertada.getCortes() );
		assertTrue( hoja( nuevo ).getGrafico().getCoordenadaBx() > hoja( d ).getGrafico().getCoordenadaBx() );

		// RT7 on the sheet puts the double cut inside the sheet, around what it holds.
		Diagrama doble = aplicar( hoja( nuevo ), app::pulsarRegla7, "RT7. Doble Corte" );
		// After RT7 the sheet's first element is the new outer cut, whose corner must lie inside
		// the sheet's box.
		Elemento exterior = (Elemento) hoja( doble ).getElementosIncluidos().get( 0 );
		assertTrue( caja( hoja( doble ) ).contains( exterior.getGrafico().getCoordenadaA() ) );
	}

	@Test
	public void rt1bIteraDentroDeUnCorteConContenido() throws Exception
	{
		Gui.nuevoEjercicio( app, "Iterar", EXISTE + "x(Sx)", TODO + "x(Px" + ENTONCES + "Qx)" );
		// Cut 1 lies at an even depth, so the default insertion goes ahead there.
		Future<Object> f = pulsar( corte( ultimo(), 1 ), app::pulsarRegla1B );
		Gui.pulsar( Gui.ventana( InsertarAreaPar.class ), "Aceptar" );
		Gui.terminar( f );
		Diagrama d = ultimo();
		// Q's cut holds no element of its own but is too narrow: it widens to hold the new line.
		Elemento nueva = (Elemento) corte( d, 1 ).getElementosIncluidos().get( 0 );
		assertTrue( caja( corte( d, 1 ) ).contains( caja( nueva ) ) );
		assertTrue( caja( corte( d, 0 ) ).contains( caja( corte( d, 1 ) ) ) );
		String antes = estado( d );
		// The second line, index 1, is iterated into cut 1; two diagrams already exist, so
		// comprobarNuevo is given 2.
		Gui.terminar( iterar( Gui.deClase( d, ElementoLinea.class ).get( 1 ), corte( d, 1 ) ) );
		// The cut that takes the copy grows, and the cut around it grows enough to hold it.
		Diagrama nuevo = comprobarNuevo( d, antes, 2, "RT1B. Inserción en área par" );
		assertTrue( corte( nuevo, 1 ).getGrafico().getCoordenadaBx() > corte( d, 1 ).getGrafico().getCoordenadaBx() );
		assertTrue( caja( corte( nuevo, 0 ) ).contains( caja( corte( nuevo, 1 ) ) ) );
	}

	/** RT1B iterate: the choice in InsertarAreaPar, the prompt, then the click on the target area. */
	private Future<Object> iterar( Elemento seleccion, Elemento destino ) throws Exception
	{
		Future<Object> f = pulsar( seleccion, app::pulsarRegla1B );
		InsertarAreaPar dinsertar = Gui.ventana( InsertarAreaPar.class );
		Gui.pulsar( dinsertar, "Iterar Gráfico" );
		Thread.sleep( 100 );
		Gui.pulsar( dinsertar, "Aceptar" );
		assertTrue( Gui.aceptarMensaje().startsWith( "Seleccione el lugar donde desea 'Iterar'" ) );
		Gui.terminar( f );
		return Gui.clic( ultimo(), destino );
	}

	@Test
	public void rt1bIteraUnCorteEnLaHoja() throws Exception
	{
		silogismo();
		Diagrama d = ultimo();
		String antes = estado( d );
		// A letter cannot be iterated; the refusal comes only after the click on the target.
		comprobarRechazo( iterar( letra( d, 'Q' ), hoja( d ) ), "Debe seleccionar un elemento a 'iterar'.", 1, antes );

		// Iterating cut 0 copies it with its contents: the sheet holds 3 elements, cuts rise to 6
		// and lines to 3.
		Gui.terminar( iterar( corte( d, 0 ), hoja( d ) ) );
		Diagrama nuevo = comprobarNuevo( d, antes, 1, "RT1B. Inserción en área par" );
		assertEquals( 3, hoja( nuevo ).getElementosIncluidos().size() );
		assertEquals( 6, Gui.deClase( nuevo, ElementoCorte.class ).size() );
		assertEquals( 3, Gui.deClase( nuevo, ElementoLinea.class ).size() );
		Elemento copia = (Elemento) hoja( nuevo ).getElementosIncluidos().get( 2 );
		assertTrue( copia instanceof ElementoCorte );
		// The copy sits on the sheet, so it lies inside one cut, and it brings both of its
		// included elements.
		assertEquals( 1, copia.getCortes() );
		assertEquals( 2, copia.getElementosIncluidos().size() );
		// The sheet, which nothing encloses, grows to hold the copy.
		assertTrue( caja( hoja( nuevo ) ).contains( caja( copia ) ) );
	}

	@Test
	public void rt2aInsertaUnGraficoEnAreaImpar() throws Exception
	{
		silogismo();
		Diagrama d = ultimo();
		// The sheet is even-enclosed, so RT2A is refused there.
		rechaza( hoja( d ), app::pulsarRegla2A, "El área que seleccione debe ser impar_envuelta" );

		// A formula refused by the dialog is not inserted, even when the dialog is then closed.
		String antes = estado( d );
		Future<Object> f = pulsar( corte( d, 0 ), app::pulsarRegla2A );
		InsertarGrafico dgrafico = Gui.ventana( InsertarGrafico.class );
		Gui.escribir( Gui.campo( dgrafico, 0 ), "Ra" );
		Gui.pulsar( dgrafico, "Insertar" );
		// The dialog rejects "Ra" with a message starting "La s"; disposing of it on the EDT then
		// ends the rule without a formula, which gives the refusal checked next.
		assertTrue( Gui.aceptarMensaje().startsWith( "La s" ) );
		Gui.enEdt( dgrafico::dispose );
		comprobarRechazo( f, "Debe introducir una fórmula para el gráfico que quiere insertar.", 1, antes );

		// ∀x(Rx) into ∀x(Px)'s outer cut: ∀x(Px) keeps its shape and the cut grows to hold the new graph.
		Elemento exterior = corte( d, 0 ), interior = corte( d, 1 );
		Diagrama nuevo = insertar( exterior, TODO + "x(Rx)" );
		// The new diagram's coding is the old coding followed by the inserted formula.
		assertEquals( d.getCodificacionDiagrama() + TODO + "x(Rx)", nuevo.getCodificacionDiagrama() );
		// enSitio finds the grown cut by its corner A, which the insertion leaves in place while
		// widening the cut.
		Elemento crecido = enSitio( nuevo, exterior ), derecha = null;
		assertEquals( caja( interior ), caja( enSitio( nuevo, interior ) ) );
		for( Object o : crecido.getElementosIncluidos() )
		{
			Elemento e = (Elemento) o;
			assertTrue( caja( crecido ).contains( caja( e ) ) );
			if( e instanceof ElementoLinea )
			{
				// Every line in the grown cut keeps its first letter and its end B inside the
				// inner cut, so the existing graph did not move.
				assertTrue( caja( interior ).contains( caja( (Elemento) e.getLetras().get( 0 ) ) ) );
				assertTrue( caja( interior ).contains( e.getGrafico().getCoordenadaB() ) );
			}
		}
		assertTrue( caja( crecido ).contains( caja( letra( nuevo, 'R' ) ) ) );

		// The cut grows by the graph's size, wherever it lies: the same in a cut further right.
		int ancho = crecido.getGrafico().getCoordenadaBx() - exterior.getGrafico().getCoordenadaBx();
		for( Object o : hoja( nuevo ).getElementosIncluidos() )
			if( o != crecido )
				derecha = (Elemento) o;
		// derecha is the sheet's other element, and it must start beyond the grown cut's corner
		// plus ancho so the second insertion is into a cut further right.
		assertTrue( ancho > 0 && derecha.getGrafico().getCoordenadaAx() > crecido.getGrafico().getCoordenadaAx() + ancho );
		Diagrama otro = insertar( derecha, TODO + "x(Rx)" );
		// Inserting the same formula into derecha must grow it by the same ancho.
		assertEquals( ancho, enSitio( otro, derecha ).getGrafico().getCoordenadaBx() - derecha.getGrafico().getCoordenadaBx() );
	}

	/** RT2A on the cut, with the formula typed in its dialog. */
	private Diagrama insertar( Elemento corte, String formula ) throws Exception
	{
		Diagrama anterior = ultimo();
		String antes = estado( anterior );
		int n = numDiagramas();
		// Same steps as aplicar, except that the formula is typed into the InsertarGrafico dialog
		// before it closes.
		Future<Object> f = pulsar( corte, app::pulsarRegla2A );
		InsertarGrafico dgrafico = Gui.ventana( InsertarGrafico.class );
		Gui.escribir( Gui.campo( dgrafico, 0 ), formula );
		Gui.pulsar( dgrafico, "Insertar" );
		Gui.terminar( f );
		return comprobarNuevo( anterior, antes, n, "RT2A. Inserción en área impar" );
	}

	/** The box an element covers: a line from end to end, anything else from its corner by its size. */
	private static Rectangle caja( Elemento e )
	{
		Grafico g = e.getGrafico();
		if( e instanceof ElementoLinea )
			return new Rectangle( g.getCoordenadaA(), new Dimension( 1, 1 ) ).union( new Rectangle( g.getCoordenadaB(), new Dimension( 1, 1 ) ) );
		// For other elements CoordenadaB is read as width and height: A (10,20) with B (30,15)
		// gives x 10 to 40 and y 20 to 35.
		return new Rectangle( g.getCoordenadaA(), new Dimension( g.getCoordenadaB().x, g.getCoordenadaB().y ) );
	}

	/** The cut of the diagram whose corner is where the given cut's is. */
	private static Elemento enSitio( Diagrama d, Elemento corte )
	{
		// Returns the first cut whose corner A equals the given one and fails the test if none
		// matches.
		for( Elemento e : Gui.deClase( d, ElementoCorte.class ) )
			if( e.getGrafico().getCoordenadaA().equals( corte.getGrafico().getCoordenadaA() ) )
				return e;
		throw new AssertionError( "No hay corte en " + corte.getGrafico().getCoordenadaA() );
	}

	@Test
	public void rt2bDesiteraEnAreaImpar() throws Exception
	{
		Gui.nuevoEjercicio( app, "Desiterar", EXISTE + "x(Qx)", EXISTE + "x(Px)", NO + EXISTE + "x(Px)" );
		Diagrama d = ultimo();
		// The first line lies outside any cut, so RT2B refuses it; the first element inside cut 0
		// is then desiterated.
		Elemento exterior = (Elemento) Gui.deClase( d, ElementoLinea.class ).get( 0 );
		Elemento interior = (Elemento) corte( d, 0 ).getElementosIncluidos().get( 0 );
		rechaza( exterior, app::pulsarRegla2B, "El elemento debe estar en área impar_envuelta" );

		Diagrama nuevo = aplicar( interior, app::pulsarRegla2B, "RT2B. Desiteración en área impar" );
		// After desiteration cut 0 includes nothing, one line remains, and the remaining P line
		// lies inside no cut.
		assertNull( corte( nuevo, 0 ).getElementosIncluidos() );
		assertEquals( 1, Gui.deClase( nuevo, ElementoLinea.class ).size() );
		assertEquals( 0, linea( nuevo, 'P' ).getCortes() );
	}

	private void lineaYCorte() throws Exception
	{
		Gui.nuevoEjercicio( app, "Lineas", EXISTE + "x(Rx)", EXISTE + "x(Px)", NO + EXISTE + "x(Qx)" );
	}

	@Test
	public void rt3ExtiendeLaLineaHastaUnCorte() throws Exception
	{
		lineaYCorte();
		Diagrama d = ultimo();
		String antes = estado( d );
		// Selecting the letter P instead of its line is refused only after the click on the cut.
		comprobarRechazo( segundoClic( letra( d, 'P' ), app::pulsarRegla3, corte( d, 0 ), "Seleccione el lugar donde desea 'Extender'" ),
				"Debe seleccionar un elemento línea (LineaHorizontal).", 1, antes );

		Gui.terminar( segundoClic( linea( d, 'P' ), app::pulsarRegla3, corte( d, 0 ), "Seleccione el lugar donde desea 'Extender'" ) );
		Diagrama nuevo = comprobarNuevo( d, antes, 1, "RT3. Extender Línea" );
		Elemento p = linea( nuevo, 'P' );
		// The extended P line ends beyond the cut's corner but stays included by the sheet, not by
		// the cut.
		assertTrue( p.getGrafico().getCoordenadaBx() > corte( nuevo, 0 ).getGrafico().getCoordenadaAx() );
		assertTrue( hoja( nuevo ).getElementosIncluidos().contains( p ) );
	}

	@Test
	public void rt4ContraeLaLineaExtendida() throws Exception
	{
		lineaYCorte();
		// RT3 runs first so the P line has an extension to contract; this makes d the second
		// diagram, so n is 2 below.
		Gui.terminar( segundoClic( linea( ultimo(), 'P' ), app::pulsarRegla3, corte( ultimo(), 0 ), "Seleccione el lugar donde desea 'Extender'" ) );
		Diagrama d = ultimo();
		String antes = estado( d );
		// Clicking the letter Q instead of an area refuses the contraction.
		comprobarRechazo( segundoClic( linea( d, 'P' ), app::pulsarRegla4, letra( d, 'Q' ), "Seleccione el lugar donde desea 'Contraer'" ),
				"Debe seleccionar un área dónde extenderse.", 2, antes );

		Gui.terminar( segundoClic( linea( d, 'P' ), app::pulsarRegla4, hoja( d ), "Seleccione el lugar donde desea 'Contraer'" ) );
		Diagrama nuevo = comprobarNuevo( d, antes, 2, "RT4. Contraer Línea" );
		Elemento p = linea( nuevo, 'P' );
		// The contracted line must be 30 pixels long and end to the left of the cut.
		assertEquals( 30, p.getGrafico().getCoordenadaBx() - p.getGrafico().getCoordenadaAx() );
		assertTrue( p.getGrafico().getCoordenadaBx() < corte( nuevo, 0 ).getGrafico().getCoordenadaAx() );
	}

	@Test
	public void rt5UneDosLineasIguales() throws Exception
	{
		Gui.nuevoEjercicio( app, "Unir", EXISTE + "x(Qx)", EXISTE + "x(Px)", EXISTE + "x(Px)" );
		Diagrama d = ultimo();
		Elemento primera = Gui.deClase( d, ElementoLinea.class ).get( 0 );
		Elemento segunda = Gui.deClase( d, ElementoLinea.class ).get( 1 );
		String antes = estado( d );
		// Picking the same line for both clicks is refused.
		comprobarRechazo( segundoClic( primera, app::pulsarRegla5, primera, "Seleccione la línea con la que quiera 'Unir'" ),
				"No puede seleccionarse la misma línea.", 1, antes );

		Gui.terminar( segundoClic( primera, app::pulsarRegla5, segunda, "Seleccione la línea con la que quiera 'Unir'" ) );
		Diagrama nuevo = comprobarNuevo( d, antes, 1, "RT5. Unir Líneas" );
		List<Elemento> lineas = Gui.deClase( nuevo, ElementoLinea.class );
		// The two lines become one arc line carrying both letters, and it is the sheet's only
		// included element.
		assertEquals( 1, lineas.size() );
		assertTrue( lineas.get( 0 ).getGrafico() instanceof GraficoLineaArco );
		assertEquals( 2, lineas.get( 0 ).getLetras().size() );
		assertEquals( lineas, hoja( nuevo ).getElementosIncluidos() );
	}

	@Test
	public void rt6RompeLaLineaConLaAparienciaDelEjercicio() throws Exception
	{
		Gui.nuevoEjercicio( app, "Romper", EXISTE + "x(Qx)", EXISTE + "x(Px)" );
		Diagrama d = ultimo();
		rechaza( letra( d, 'P' ), app::pulsarRegla6, "Debe seleccionar un elemento línea." );

		// The border colour is set to blue before RT6, and assertSame then shows every graphic of
		// the new diagram uses the exercise's appearance object.
		EjercicioTest.cambiarBorde( app, Color.BLUE, "Aceptar" );
		Diagrama nuevo = aplicar( linea( d, 'P' ), app::pulsarRegla6, "RT6. Romper Línea" );
		List<Elemento> lineas = Gui.deClase( nuevo, ElementoLinea.class );
		assertEquals( 2, lineas.size() );
		// Breaking gives two lines: the first keeps the letters and the second has none.
		assertNotNull( lineas.get( 0 ).getLetras() );
		assertNull( lineas.get( 1 ).getLetras() );
		assertEquals( 2, hoja( nuevo ).getElementosIncluidos().size() );
		for( Object o : nuevo.getElementos() )
			assertSame( app.getEjercicio().getApariencia(), ( (Elemento) o ).getGrafico().getApariencia() );
		assertEquals( Color.BLUE, app.getEjercicio().getApariencia().getCBorde() );
	}

	@Test
	public void rt7PoneYQuitaUnDobleCorte() throws Exception
	{
		Gui.nuevoEjercicio( app, "Doble", EXISTE + "x(Qx)", EXISTE + "x(Px)" );
		Diagrama d = aplicar( letra( ultimo(), 'P' ), app::pulsarRegla7, "RT7. Doble Corte" );
		assertEquals( 1, Gui.deClase( d, ElementoHoja.class ).size() );
		List<Elemento> cortes = Gui.deClase( d, ElementoCorte.class );
		assertEquals( 2, cortes.size() );
		// The double cut around P puts the outer cut in area 1 and the inner one in area 0, and P
		// lies inside two cuts.
		assertEquals( 1, cortes.get( 0 ).getArea() );
		assertEquals( 0, cortes.get( 1 ).getArea() );
		assertTrue( cortes.get( 0 ).getElementosIncluidos().contains( cortes.get( 1 ) ) );
		assertTrue( hoja( d ).getElementosIncluidos().contains( cortes.get( 0 ) ) );
		assertEquals( 2, letra( d, 'P' ).getCortes() );

		// RT7 on the outer cut removes both cuts and leaves P inside no cut.
		Diagrama sinCortes = aplicar( cortes.get( 0 ), app::pulsarRegla7, "RT7. Doble Corte" );
		assertEquals( 0, Gui.deClase( sinCortes, ElementoCorte.class ).size() );
		assertEquals( 0, letra( sinCortes, 'P' ).getCortes() );

		Diagrama rama = aplicar( linea( sinCortes, 'P' ), app::pulsarRegla8, "RT8. Ramificación" );
		Elemento r = (Elemento) linea( rama, 'P' ).getRamificaciones().get( 0 );
		// A branch made by RT8 cannot take a double cut.
		rechaza( r, app::pulsarRegla7, "No puede seleccionar una ramificacion." );

		// Around a cut or a letter inside a cut, the cut grows to hold the double cut.
		Gui.cerrarSinGuardar( app );
		// The first exercise is closed without saving before the next one is built on the same
		// application.
		Gui.nuevoEjercicio( app, "Anidado", EXISTE + "x(Qx)", TODO + "x(Px" + ENTONCES + "Qx)", NO + EXISTE + "x(Rx)" );
		Diagrama anidado = aplicar( corte( ultimo(), 1 ), app::pulsarRegla7, "RT7. Doble Corte" );
		anidado = aplicar( letra( anidado, 'R' ), app::pulsarRegla7, "RT7. Doble Corte" );
		// Every cut held by another cut must lie inside its box, checked over all cuts of the last
		// diagram.
		for( Elemento c : Gui.deClase( anidado, ElementoCorte.class ) )
			if( c.getElementosIncluidos() != null )
				for( Object h : c.getElementosIncluidos() )
					if( h instanceof ElementoCorte )
						assertTrue( caja( c ).contains( caja( (Elemento) h ) ) );
	}

	@Test
	public void rt8AnadeYQuitaRamasHastaElLimite() throws Exception
	{
		Gui.nuevoEjercicio( app, "Ramas", EXISTE + "x(Qx)", NO + EXISTE + "x(Px)" );
		// A cut is not a line, so RT8 refuses it.
		rechaza( corte( ultimo(), 0 ), app::pulsarRegla8, "Debe seleccionar un elemento línea." );

		Diagrama d = aplicar( linea( ultimo(), 'P' ), app::pulsarRegla8, "RT8. Ramificación" );
		Elemento p = linea( d, 'P' );
		assertEquals( 1, p.getRamificaciones().size() );
		Elemento r = (Elemento) p.getRamificaciones().get( 0 );
		// The branch is of type 'R', drawn as a vertical line, shares P's area and is included by
		// the same cut.
		assertEquals( 'R', r.getTipoLinea() );
		assertTrue( r.getGrafico() instanceof GraficoLineaVertical );
		assertEquals( p.getArea(), r.getArea() );
		assertTrue( corte( d, 0 ).getElementosIncluidos().contains( r ) );

		Diagrama sinRama = aplicar( r, app::pulsarRegla8, "RT8. Ramificación" );
		// RT8 on a branch removes it, leaving P with no branches and the branch out of the element
		// list.
		assertNull( linea( sinRama, 'P' ).getRamificaciones() );
		assertFalse( sinRama.getElementos().contains( r ) );

		// A 30 pixel line holds three branches; the fourth is refused on the working diagram.
		aplicar( linea( ultimo(), 'P' ), app::pulsarRegla8, "RT8. Ramificación" );
		aplicar( linea( ultimo(), 'P' ), app::pulsarRegla8, "RT8. Ramificación" );
		aplicar( linea( ultimo(), 'P' ), app::pulsarRegla8, "RT8. Ramificación" );
		rechaza( linea( ultimo(), 'P' ), app::pulsarRegla8, "No se pueden introducir más ramificaciones." );
		Diagrama siguiente = aplicar( letra( ultimo(), 'P' ), app::pulsarRegla7, "RT7. Doble Corte" );
		// Titles count every applied rule: 01 at the start, 02 with a branch, 03 without it, 04 to
		// 06 with three branches, none for the refusal, and 07 after RT7.
		assertEquals( "Diagrama 07", siguiente.getTitulo() );
	}

	@Test
	public void alcanzarLaConclusionTerminaElEjercicio() throws Exception
	{
		Gui.nuevoEjercicio( app, "Fin", EXISTE + "y(Py)", EXISTE + "x(Px)" );
		// Double-cutting P here reaches the conclusion, so the message ends with success and only
		// two diagrams exist.
		Future<Object> f = pulsar( letra( ultimo(), 'P' ), app::pulsarRegla7 );
		assertTrue( Gui.aceptarMensaje().endsWith( "Ha finalizado el ejercicio con éxito." ) );
		Gui.terminar( f );
		assertEquals( 2, numDiagramas() );
		// After the exercise ends no vertical toolbar is showing.
		assertEquals( 0, Gui.componentes( Gui.marco().getContentPane(), javax.swing.JToolBar.class ).stream()
				.filter( b -> b.isShowing() && b.getOrientation() == javax.swing.SwingConstants.VERTICAL ).count() );
	}
}
