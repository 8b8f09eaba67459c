import java.awt.Frame;
import java.util.GregorianCalendar;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Dialog collecting title, author, comment and date for a new exercise. The caller checks
 * showNuevoEjercicio after the dialog closes.
 */
public class NuevoEjercicio extends JDialog
{
	//Variables-----------------------------------------------
	private GregorianCalendar fecha;
	private boolean ready;
	
	//Construcción--------------------------------------------
	
	/** Crea el nuevo objeto NuevoEjercicio.
	 *@param parent El frame de donde parte la llamada al diálogo.
	 *@param modal Variable lógica para definir si la ventana es modal ó no.
	 */
	public NuevoEjercicio( Frame parent, boolean modal )
	{
		super( parent, "Nuevo Ejercicio", modal );
		initComponents();
		// Stays false unless Aceptar succeeds with a valid title.
		ready = false;
		setSize( 360, 410 );
		setResizable( false );
		m_titulo.requestFocus();
		// Starts at the current date and is the initial value passed to the date chooser.
		fecha = new GregorianCalendar();
		ponerFecha();
	}
	
	//Métodos Públicos----------------------------------------
	
	/** Devuelve la respuesta del usuario al diálogo.
	 *@return En el caso de que el usuario haya aceptado se devuelve un uno, en el contrario se devuelve un dos.
	 */
	public int showNuevoEjercicio()
	{
		// 1 means accepted; 2 means cancelled or closed from the window frame.
		if( ready )
			return 1;
		else
			return 2;
	}
	
	/** Recoge el contenido del campo de entrada de datos del título del ejercicio.
	 *@return El tipo String y el con texto del título.
	 */
	public String getTitulo()
	{
		return m_titulo.getText();
	}
	
	/** Recoge el contenido del campo de entrada de datos del autor del ejercicio.
	 *@return El tipo String y el con texto del autor.
	 */
	public String getAutor()
	{
		return m_autor.getText();
	}
	
	/** Recoge el contenido del campo de entrada de datos del comentario del ejercicio.
	 *@return El tipo String y el con texto del comentario.
	 */
	public String getComentario()
	{
		return m_comentario.getText();
	}
	
	/** Recoge el contenido del campo de selección de la fecha del ejercicio.
	 @return El tipo String y el con texto con la fecha.
	 */
	public String getFecha()
	{
		// The combo holds exactly one item, the formatted date. The constructor adds it, and the
		// popup handler clears the combo before adding a new one.
		return (String) m_fecha.getItemAt( 0 );
	}
	
	//Métodos Privados----------------------------------------
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		l_titulo = new javax.swing.JLabel();
		l_autor = new javax.swing.JLabel();
		l_comentario = new javax.swing.JLabel();
		l_fecha = new javax.swing.JLabel();
		aceptar = new javax.swing.JButton();
		cancelar = new javax.swing.JButton();
		m_titulo = new javax.swing.JTextField();
		m_autor = new javax.swing.JTextField();
		jScrollPane1 = new javax.swing.JScrollPane();
		m_comentario = new javax.swing.JTextArea();
		m_fecha = new javax.swing.JComboBox();
		
		getContentPane().setLayout( null );
		
		// Closing from the frame disposes without setting ready, so the result is 2.
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		setBackground( new java.awt.Color( 204, 204, 204 ) );
		l_titulo.setText( "Titulo:" );
		getContentPane().add( l_titulo );
		l_titulo.setBounds( 20, 20, 70, 15 );
		
		l_autor.setText( "Autor:" );
		getContentPane().add( l_autor );
		l_autor.setBounds( 20, 70, 70, 15 );
		
		l_comentario.setText( "Comentario:" );
		getContentPane().add( l_comentario );
		l_comentario.setBounds( 20, 110, 80, 15 );
		
		l_fecha.setText( "Fecha:" );
		getContentPane().add( l_fecha );
		l_fecha.setBounds( 30, 270, 60, 15 );
		
		aceptar.setText( "Aceptar" );
		aceptar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				aceptarActionPerformed( evt );
			}

		}
		);
		
		getContentPane().add( aceptar );
		aceptar.setBounds( 80, 330, 90, 23 );
		
		cancelar.setText( "Cancelar" );
		cancelar.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				cancelarActionPerformed( evt );
			}

		}
		);
		
		getContentPane().add( cancelar );
		cancelar.setBounds( 190, 330, 90, 23 );
		
		getContentPane().add( m_titulo );
		m_titulo.setBounds( 110, 20, 220, 20 );
		
		getContentPane().add( m_autor );
		m_autor.setBounds( 110, 70, 220, 20 );
		
		jScrollPane1.setHorizontalScrollBarPolicy( javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		jScrollPane1.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		jScrollPane1.setViewportView( m_comentario );
		
		getContentPane().add( jScrollPane1 );
		jScrollPane1.setBounds( 20, 140, 310, 100 );
		
		m_fecha.addPopupMenuListener( new javax.swing.event.PopupMenuListener()
		{
			public void popupMenuCanceled( javax.swing.event.PopupMenuEvent evt )  {  }

			public void popupMenuWillBecomeInvisible( javax.swing.event.PopupMenuEvent evt )  {  }

			public void popupMenuWillBecomeVisible( javax.swing.event.PopupMenuEvent evt )
			{
				m_fechaPopupMenuWillBecomeVisible( evt );
			}

		}
		);
		
		getContentPane().add( m_fecha );
		m_fecha.setBounds( 110, 270, 220, 19 );
		
		pack();
	}
	//GEN-END:initComponents
	
	private void m_fechaPopupMenuWillBecomeVisible( javax.swing.event.PopupMenuEvent evt )//GEN-FIRST:event_m_fechaPopupMenuWillBecomeVisible
	{//GEN-HEADEREND:event_m_fechaPopupMenuWillBecomeVisible
		
		//Creamos el calendario
		DateChooser calen = new DateChooser( this, true, fecha );
		// Opening the combo's popup shows a date chooser; the combo list itself never offers
		// choices.
		calen.setLocationRelativeTo( this );
		calen.show();
		
		//Si se aceptó
		if( calen.showDateChooser() == DateChooser.OK_OPTION )
		{
			// Cleared before ponerFecha appends, keeping a single item. If the chooser is not
			// accepted, the previous date and item remain.
			m_fecha.removeAllItems();
			fecha = calen.getDate();
			ponerFecha();
		}
		
	}//GEN-LAST:event_m_fechaPopupMenuWillBecomeVisible
	
	private void cancelarActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_cancelarActionPerformed
	{//GEN-HEADEREND:event_cancelarActionPerformed
		ready = false;
		dispose();
	}//GEN-LAST:event_cancelarActionPerformed
	
	private void aceptarActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_aceptarActionPerformed
	{//GEN-HEADEREND:event_aceptarActionPerformed
		
		// Titles longer than 50 characters are refused; exactly 50 is accepted. The dialog stays
		// open and ready is unchanged.
		if( m_titulo.getText().length() > 50 )
		{
			JOptionPane.showMessageDialog( this, "La longuitud del título no debe ser superior a cincuenta caracteres",
											"Título demasiado largo",
											JOptionPane.WARNING_MESSAGE );
			m_titulo.requestFocus();
		}
		else
		{
			ready = true;
			dispose();
		}
	}//GEN-LAST:event_aceptarActionPerformed
	
	/**pasa los datos del objeto gregorian calendar al campo restinado para las fecha del ejercicio.
	 */
	private void ponerFecha()
	{
		// Builds dd/mm/yyyy with the day and month zero-padded. MONTH is zero-based, hence the +1:
		// day 5 with MONTH 2 gives "05/03/" followed by the year.
		String temp = new String();
		//Si la fecha es menor de diez ponemos un cero
		if( fecha.get(fecha.DATE) < 10 )
		{
			temp = temp + "0" + Integer.toString(fecha.get(fecha.DATE)) + "/";
		}
		else
		temp = temp + Integer.toString( fecha.get(fecha.DATE) ) + "/";
		
		//Si el MES es menor de diez ponemos un cero
		if( (fecha.get(fecha.MONTH)+1) < 10 )
		{
			temp = temp + "0" + Integer.toString(fecha.get(fecha.MONTH)+1) + "/";
			
		}
		else
		temp = temp + Integer.toString( fecha.get(fecha.MONTH)+1 ) + "/";
		
		temp = temp + Integer.toString( fecha.get(fecha.YEAR) );
		
		// Appends rather than replaces, so callers must empty the combo first to keep a single
		// item.
		m_fecha.addItem( temp );
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton aceptar;
	private javax.swing.JButton cancelar;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel l_autor;
	private javax.swing.JLabel l_comentario;
	private javax.swing.JLabel l_fecha;
	private javax.swing.JLabel l_titulo;
	private javax.swing.JTextField m_autor;
	private javax.swing.JTextArea m_comentario;
	private javax.swing.JComboBox m_fecha;
	private javax.swing.JTextField m_titulo;
	// End of variables declaration//GEN-END:variables
	
}
