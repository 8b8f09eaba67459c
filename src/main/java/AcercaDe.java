/*
 * Shows a fixed modal about box with the program name and a one-line description, laid out with
 * absolute bounds. The Aceptar button disposes the window, and nothing is returned to the caller.
 */
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Diálogo modal con la información acerca de la aplicación. Se cierra con Aceptar.
 */
public class AcercaDe extends JDialog
{
	//Construcción--------------------------------------------
	public AcercaDe( Frame parent, boolean modal )
	{
		super( parent, "Acerca de DBPeirce", modal );
		initComponents();
		// Runs after initComponents, whose pack() sized the window from a null layout, so this
		// fixed size is the one that stays.
		setSize( 320, 200 );
		setResizable( false );
	}

	//Métodos Privados----------------------------------------
	private void initComponents()
	{
		l_nombre = new javax.swing.JLabel();
		l_descripcion = new javax.swing.JLabel();
		aceptar = new javax.swing.JButton();

		getContentPane().setLayout( null );

		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		// Style 1 is Font.BOLD, so the name is drawn bold at 18 points.
		l_nombre.setFont( new java.awt.Font( "Dialog", 1, 18 ) );
		l_nombre.setText( "DBPeirce" );
		getContentPane().add( l_nombre );
		l_nombre.setBounds( 20, 20, 270, 25 );

		l_descripcion.setText( "Diagramas Beta de Peirce" );
		getContentPane().add( l_descripcion );
		l_descripcion.setBounds( 20, 60, 270, 15 );

		aceptar.setText( "Aceptar" );
		aceptar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				dispose();
			}
		}
		);

		getContentPane().add( aceptar );
		aceptar.setBounds( 100, 120, 110, 23 );

		pack();
	}

	// Variables declaration
	private javax.swing.JButton aceptar;
	private javax.swing.JLabel l_descripcion;
	private javax.swing.JLabel l_nombre;
}
