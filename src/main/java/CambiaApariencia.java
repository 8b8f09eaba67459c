/*
 * Edits an Apariencia through a modal dialog. inicializar copies the current values into four
 * colour swatches and three combo boxes, the user changes them, and after the dialog closes the
 * caller checks showCambiaApariencia and, on 1, builds the result with getDatos. Colours live only
 * as the background of each swatch label, which the Cambiar... buttons replace through the colour
 * chooser. Nothing is written back into the Apariencia passed in; getDatos always returns a fresh
 * instance.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Diálogo modal para cambiar la apariencia de los diagramas: colores del borde, del relleno, de
 * la selección y de las letras, la fuente de las letras y el grosor de las líneas. Cada muestra de
 * color guarda el color elegido como su fondo.
 */
public class CambiaApariencia extends JDialog
{
	//Variables-----------------------------------------------
	private boolean ready;

	//Construcción--------------------------------------------
	public CambiaApariencia( Frame parent, boolean modal )
	{
		super( parent, "Apariencia", modal );
		initComponents();
		// Starts false so that closing from the window frame, which runs no listener, reads as
		// cancelled.
		ready = false;
		setSize( 400, 330 );
		setResizable( false );
	}

	//Métodos Públicos----------------------------------------

	/** Rellena los controles con la apariencia actual del ejercicio. */
	public void inicializar( Apariencia apariencia )
	{
		m_borde.setBackground( apariencia.getCBorde() );
		m_relleno.setBackground( apariencia.getCRelleno() );
		m_seleccion.setBackground( apariencia.getCSeleccion() );
		m_colorFuente.setBackground( apariencia.getCFuente() );
		// A non-editable combo ignores a value that is not in its list, so a family or size that
		// is not offered keeps the previous selection. For example, size 13 leaves the size combo
		// on "8", the first item, which the combo selects when it is built.
		m_fuente.setSelectedItem( apariencia.getFuente().getFamily() );
		m_tamano.setSelectedItem( Integer.toString( apariencia.getFuente().getSize() ) );
		// The thickness is truncated to an int to match the strings "1" to "5": 2.7 selects "2",
		// and anything outside 1..5 leaves the previous choice.
		m_grosor.setSelectedItem( Integer.toString( (int) apariencia.getGrosor() ) );
	}

	/** 1 si se aceptó, 2 si se canceló o se cerró la ventana. */
	public int showCambiaApariencia()
	{
		if( ready )
			return 1;
		else
			return 2;
	}

	/** Devuelve una nueva Apariencia con lo elegido en el diálogo. */
	public Apariencia getDatos()
	{
		// Builds a new object on each call from what the controls show, whether or not the dialog
		// was accepted. Size and thickness parse without error because these combos only hold the
		// fixed numeric strings.
		Apariencia apariencia = new Apariencia();
		apariencia.setCBorde( m_borde.getBackground() );
		apariencia.setCRelleno( m_relleno.getBackground() );
		apariencia.setCSeleccion( m_seleccion.getBackground() );
		apariencia.setCFuente( m_colorFuente.getBackground() );
		apariencia.setFuente( new Font( (String) m_fuente.getSelectedItem(), Font.PLAIN,
										Integer.parseInt( (String) m_tamano.getSelectedItem() ) ) );
		// Parsed from the chosen string, so the stored thickness is always a whole number from 1
		// to 5.
		apariencia.setGrosor( Float.parseFloat( (String) m_grosor.getSelectedItem() ) );
		return apariencia;
	}

	//Métodos Privados----------------------------------------
	private void initComponents()
	{
		getContentPane().setLayout( null );
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );

		// Rows sit 35 pixels apart starting at y 20. Their order also fixes the order of the
		// Cambiar... buttons in the content pane, with the border row first.
		m_borde = filaColor( "Color del borde:", 20 );
		m_relleno = filaColor( "Color del relleno:", 55 );
		m_seleccion = filaColor( "Color de la selección:", 90 );
		m_colorFuente = filaColor( "Color de las letras:", 125 );

		JLabel l_fuente = new JLabel( "Fuente:" );
		getContentPane().add( l_fuente );
		l_fuente.setBounds( 20, 165, 170, 15 );

		// Lists every font family installed on the machine, so the choices depend on where the
		// program runs.
		m_fuente = new javax.swing.JComboBox( GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() );
		getContentPane().add( m_fuente );
		m_fuente.setBounds( 190, 162, 120, 20 );

		m_tamano = new javax.swing.JComboBox( new String[] { "8", "10", "12", "14", "16", "18", "20", "24" } );
		getContentPane().add( m_tamano );
		m_tamano.setBounds( 315, 162, 60, 20 );

		JLabel l_grosor = new JLabel( "Grosor de las líneas:" );
		getContentPane().add( l_grosor );
		l_grosor.setBounds( 20, 200, 170, 15 );

		m_grosor = new javax.swing.JComboBox( new String[] { "1", "2", "3", "4", "5" } );
		getContentPane().add( m_grosor );
		m_grosor.setBounds( 190, 197, 60, 20 );

		aceptar = new javax.swing.JButton( "Aceptar" );
		aceptar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				ready = true;
				dispose();
			}
		}
		);
		getContentPane().add( aceptar );
		aceptar.setBounds( 80, 250, 110, 23 );

		cancelar = new javax.swing.JButton( "Cancelar" );
		cancelar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				ready = false;
				dispose();
			}
		}
		);
		getContentPane().add( cancelar );
		cancelar.setBounds( 210, 250, 110, 23 );

		pack();
	}

	/** Crea una fila con etiqueta, muestra de color y botón que abre el selector de color. */
	private JLabel filaColor( final String texto, int y )
	{
		JLabel etiqueta = new JLabel( texto );
		getContentPane().add( etiqueta );
		// Three pixels below the swatch top, so the 15-pixel text lines up with the 20-pixel-high
		// swatch.
		etiqueta.setBounds( 20, y + 3, 170, 15 );

		final JLabel muestra = new JLabel();
		// A JLabel paints its background only when opaque, and that background is both the colour
		// shown and the value getDatos reads.
		muestra.setOpaque( true );
		muestra.setBorder( javax.swing.BorderFactory.createLineBorder( Color.GRAY ) );
		getContentPane().add( muestra );
		muestra.setBounds( 190, y, 60, 20 );

		javax.swing.JButton cambiar = new javax.swing.JButton( "Cambiar..." );
		cambiar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				// The chooser starts on the swatch's current colour and uses the row's label text
				// as its title.
				Color color = JColorChooser.showDialog( CambiaApariencia.this, texto, muestra.getBackground() );
				// Si se cancela el selector se conserva el color anterior.
				if( color != null )
					muestra.setBackground( color );
			}
		}
		);
		getContentPane().add( cambiar );
		cambiar.setBounds( 260, y, 115, 20 );
		return muestra;
	}

	// Variables declaration
	private javax.swing.JButton aceptar;
	private javax.swing.JButton cancelar;
	private JLabel m_borde;
	private JLabel m_colorFuente;
	private javax.swing.JComboBox m_fuente;
	private javax.swing.JComboBox m_grosor;
	private JLabel m_relleno;
	private JLabel m_seleccion;
	private javax.swing.JComboBox m_tamano;
}
