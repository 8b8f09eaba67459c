/*
 * Collects a free-text comment in a modal dialog. The caller sets the title of what is being
 * commented and any current text, shows the dialog, then reads showAddComentario and getComentario
 * once it has closed. Aceptar and Cancelar both dispose the window and differ only in the ready
 * flag, which is the single piece of state the result depends on. Disposing does not clear the
 * text area, so getComentario still works after the dialog has closed.
 */
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Diálogo modal para escribir el comentario del ejercicio o de un diagrama. El llamador
 * comprueba showAddComentario cuando el diálogo se cierra.
 */
public class AddComentario extends JDialog
{
	//Variables-----------------------------------------------
	private boolean ready;

	//Construcción--------------------------------------------
	public AddComentario( Frame parent, boolean modal )
	{
		super( parent, "Comentario", modal );
		initComponents();
		// Starts false so that a window closed from its frame, which never runs either listener,
		// reports as cancelled.
		ready = false;
		setSize( 360, 300 );
		setResizable( false );
	}

	//Métodos Públicos----------------------------------------

	/** Muestra el título del ejercicio o diagrama que se comenta. */
	public void setElemento( String elemento )
	{
		m_elemento.setText( elemento );
	}

	public void setComentario( String comentario )
	{
		m_comentario.setText( comentario );
	}

	public String getComentario()
	{
		return m_comentario.getText();
	}

	/** 1 si se aceptó, 2 si se canceló o se cerró la ventana. */
	public int showAddComentario()
	{
		// Only Aceptar sets ready. Reading this before the dialog has been used, or after closing
		// it through the window frame, gives 2.
		if( ready )
			return 1;
		else
			return 2;
	}

	//Métodos Privados----------------------------------------
	private void initComponents()
	{
		l_elemento = new javax.swing.JLabel();
		m_elemento = new javax.swing.JLabel();
		l_comentario = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		m_comentario = new javax.swing.JTextArea();
		aceptar = new javax.swing.JButton();
		cancelar = new javax.swing.JButton();

		getContentPane().setLayout( null );

		// Closing from the frame only disposes the window, and ready keeps its last value: false,
		// unless Aceptar was pressed earlier on the same instance.
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		l_elemento.setText( "Comentario de:" );
		getContentPane().add( l_elemento );
		l_elemento.setBounds( 20, 20, 110, 15 );

		getContentPane().add( m_elemento );
		m_elemento.setBounds( 130, 20, 200, 15 );

		l_comentario.setText( "Comentario:" );
		getContentPane().add( l_comentario );
		l_comentario.setBounds( 20, 50, 100, 15 );

		// Wraps at word boundaries, so long comments need only the vertical scroll bar, which is
		// always shown.
		m_comentario.setLineWrap( true );
		m_comentario.setWrapStyleWord( true );
		jScrollPane1.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		jScrollPane1.setViewportView( m_comentario );
		getContentPane().add( jScrollPane1 );
		jScrollPane1.setBounds( 20, 75, 310, 120 );

		aceptar.setText( "Aceptar" );
		aceptar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				// Set before dispose, so a caller resuming from the modal show already sees true.
				ready = true;
				dispose();
			}
		}
		);
		getContentPane().add( aceptar );
		aceptar.setBounds( 65, 215, 110, 23 );

		cancelar.setText( "Cancelar" );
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
		cancelar.setBounds( 185, 215, 110, 23 );

		pack();
	}

	// Variables declaration
	private javax.swing.JButton aceptar;
	private javax.swing.JButton cancelar;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel l_comentario;
	private javax.swing.JLabel l_elemento;
	private javax.swing.JTextArea m_comentario;
	private javax.swing.JLabel m_elemento;
}
