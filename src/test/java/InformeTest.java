/*
 * Drives the report dialog end to end through the Gui helpers, checking both the written files and
 * the refusal when no file is chosen. The first test builds an exercise, applies RT7 so there are
 * two diagrams, and comments both. It then generates the report into a temporary folder and reads
 * back the HTML page and the JPEG images. The second test presses Aceptar with no file chosen,
 * expects a warning, then cancels and checks that nothing was written. In both tests
 * generarInforme runs through Gui.lanzar so this thread stays free to answer its modal dialog, and
 * the Future is awaited only after the last message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Opciones > Generar informe. */
public class InformeTest
{
	/**
	 * Each test gets its own empty folder, so the file count at the end of the second test starts
	 * from zero.
	 */
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void informeConTodasLasPartesYSusImagenes() throws Exception
	{
		final PeirceApp app = Gui.iniciar();
		Gui.nuevoEjercicio( app, "Lógica", "\u2203x(Qx)", "\u2203x(Px)" );
		EjercicioTest.comentar( app, "Descripción\ndel ejercicio" );
		Gui.seleccionar( Gui.diagrama( app, 0 ), ReglasTest.letra( Gui.diagrama( app, 0 ), 'P' ) );
		Gui.terminar( Gui.lanzar( app::pulsarRegla7 ) );
		Gui.diagrama( app, 1 ).setComentario( "Doble corte de \u2200x(Px\u2192Qx)" );

		Future<Object> f = Gui.lanzar( app::generarInforme );
		GenerarInforme dinforme = Gui.ventana( GenerarInforme.class );
		Gui.pulsar( dinforme, "Seleccionar" );
		// The name is given without extension, and the page is read back below as informe.htm, so
		// the report adds the extension itself.
		Gui.elegirArchivo( new File( carpeta.getRoot(), "informe" ) );
		Gui.pulsar( dinforme, "Incluir Todos" );
		Gui.pulsar( dinforme, "Aceptar" );
		assertEquals( "La generación del informe ha concluido con éxito.", Gui.aceptarMensaje() );
		Gui.terminar( f );

		byte[] bytes = Files.readAllBytes( new File( carpeta.getRoot(), "informe.htm" ).toPath() );
		// Decoding as US-ASCII is only used to find the declared charset name, which is plain
		// ASCII; the bytes are then decoded again with that charset so accented and logic symbols
		// compare exactly.
		Matcher declarado = Pattern.compile( "charset=([-\\w]+)" ).matcher( new String( bytes, "US-ASCII" ) );
		assertTrue( declarado.find() );
		String pagina = new String( bytes, declarado.group( 1 ) );
		String[] partes = { "Ejercicio Lógica", app.getEjercicio().getFecha(), "Autora", "Descripción <P> del ejercicio",
				"<IMG SRC=\"Diagrama 01.jpg\"", "(RT7) Doble Corte", "<IMG SRC=\"Diagrama 02.jpg\"",
				"<B> Diagrama 02 </B> <BR> \nDoble corte de \u2200x(Px\u2192Qx)", "Información sobre los Gráficos Beta",
				"Un área se dice \u201cpar-envuelta\u201d" };
		// Each part is searched from where the previous one matched, so the loop checks order as
		// well as presence; desde moves to the match start, not its end.
		int desde = 0;
		for( String parte : partes )
		{
			int donde = pagina.indexOf( parte, desde );
			assertTrue( parte, donde >= 0 );
			desde = donde;
		}
		// The images are expected as Diagrama 01.jpg and Diagrama 02.jpg, each exactly twice as
		// wide as the x of its sheet's CoordenadaB.
		for( int n = 0; n < 2; n++ )
		{
			BufferedImage imagen = ImageIO.read( new File( carpeta.getRoot(), "Diagrama 0" + ( n + 1 ) + ".jpg" ) );
			Elemento hoja = ReglasTest.hoja( Gui.diagrama( app, n ) );
			assertEquals( hoja.getGrafico().getCoordenadaBx() * 2, imagen.getWidth() );
		}
	}

	@Test
	public void aceptarSinArchivoAvisaYNoEscribe() throws Exception
	{
		final PeirceApp app = Gui.iniciar();
		Gui.nuevoEjercicio( app, "Vacío", "\u2203x(Qx)", "\u2203x(Px)" );
		Future<Object> f = Gui.lanzar( app::generarInforme );
		GenerarInforme dinforme = Gui.ventana( GenerarInforme.class );
		assertTrue( dinforme.isEnabled() );
		Gui.pulsar( dinforme, "Aceptar" );
		assertEquals( "Debe seleccionar el archivo donde se generará el informe", Gui.aceptarMensaje() );
		assertTrue( dinforme.isShowing() );
		Gui.pulsar( dinforme, "Cancelar" );
		Gui.terminar( f );
		// After Cancelar the dialog result is expected to be 2, and the folder must still be
		// empty.
		assertEquals( 2, dinforme.showGenerarInforme() );
		assertEquals( 0, carpeta.getRoot().list().length );
	}
}
