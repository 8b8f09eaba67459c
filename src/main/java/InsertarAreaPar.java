/**
 * A dialog that asks what to insert in the even area and records the answer as a number: opcion1
 * sets mAccion to 0 (identity line) and opcion2 sets it to 1 (iterate graphic). Aceptar only
 * closes the window. The caller reads getAccion() once the dialog has closed.
 */
public class InsertarAreaPar extends javax.swing.JDialog
{
	//Variables------------------------------------------------------
	private int mAccion;
	
	//Constructor----------------------------------------------------
	public InsertarAreaPar( java.awt.Frame parent, boolean modal )
	{
		super( parent, "Inserción en Área par", modal );
		initComponents();
		// This runs after the pack() at the end of initComponents, so the fixed 290x200 size
		// replaces the packed size.
		setSize( 290, 200 );
		setResizable( false );
		// Starts at 0 to match opcion1, which initComponents shows as already selected.
		mAccion = 0;
	}
	
	//Métodos publicos-----------------------------------------------
	
	/** Devuelve la opción elegida.
	 *@return 0 para insertar una línea de identidad, 1 para iterar un gráfico.
	 */
	public int getAccion()
	{
		// Returns the option last clicked, whether the dialog was closed with Aceptar or with the
		// window's close button.
		return mAccion;
	}
	
	//Métodos privados-----------------------------------------------
	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		grupo = new javax.swing.ButtonGroup();
		jLabel1 = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		opcion1 = new javax.swing.JRadioButton();
		opcion2 = new javax.swing.JRadioButton();
		jSeparator2 = new javax.swing.JSeparator();
		jSeparator3 = new javax.swing.JSeparator();
		jSeparator4 = new javax.swing.JSeparator();
		aceptar = new javax.swing.JButton();
		
		// With no layout manager, every component is placed with setBounds, so moving or resizing
		// one means editing its coordinates by hand.
		getContentPane().setLayout( null );
		
		setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );
		jLabel1.setText( "¿Qué desea insertar en el área par?" );
		getContentPane().add( jLabel1 );
		jLabel1.setBounds( 10, 10, 230, 15 );
		
		getContentPane().add( jSeparator1 );
		jSeparator1.setBounds( 10, 30, 260, 10 );
		
		opcion1.setSelected( true );
		opcion1.setText( "Insertar Línea de Identidad" );
		// Putting both radio buttons in the same ButtonGroup makes them exclusive, so mAccion
		// always reflects a single choice.
		grupo.add( opcion1 );
		opcion1.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				opcion1ActionPerformed( evt );
			}

		}
		);
		
		getContentPane().add( opcion1 );
		opcion1.setBounds( 30, 50, 230, 23 );
		
		opcion2.setText( "Iterar Gráfico" );
		grupo.add( opcion2 );
		opcion2.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				opcion2ActionPerformed( evt );
			}

		}
		);
		
		getContentPane().add( opcion2 );
		opcion2.setBounds( 30, 80, 230, 23 );
		
		getContentPane().add( jSeparator2 );
		jSeparator2.setBounds( 10, 120, 260, 10 );
		
		jSeparator3.setOrientation( javax.swing.SwingConstants.VERTICAL );
		
		getContentPane().add( jSeparator3 );
		// The two vertical separators sit at x=10 and x=270, and the horizontal ones at y=30 and
		// y=120. Together they draw a frame around the two options.
		jSeparator3.setBounds( 270, 30, 10, 90 );
		
		jSeparator4.setOrientation( javax.swing.SwingConstants.VERTICAL );
		
		getContentPane().add( jSeparator4 );
		jSeparator4.setBounds( 10, 30, 10, 90 );
		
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
		aceptar.setBounds( 100, 130, 80, 23 );
		
		pack();
	}
	// </editor-fold>//GEN-END:initComponents

	private void opcion2ActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_opcion2ActionPerformed
	{//GEN-HEADEREND:event_opcion2ActionPerformed
		// This is set on each click instead of being read on accept, so the field is already
		// current when the dialog closes.
		mAccion = 1;
	}//GEN-LAST:event_opcion2ActionPerformed

	private void opcion1ActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_opcion1ActionPerformed
	{//GEN-HEADEREND:event_opcion1ActionPerformed
		mAccion = 0;
	}//GEN-LAST:event_opcion1ActionPerformed

	private void aceptarActionPerformed( java.awt.event.ActionEvent evt )//GEN-FIRST:event_aceptarActionPerformed
	{//GEN-HEADEREND:event_aceptarActionPerformed
		// Disposing is enough, because the choice is already stored in mAccion for getAccion to
		// return.
		dispose();
	}//GEN-LAST:event_aceptarActionPerformed
	
	private javax.swing.JButton aceptar;
	private javax.swing.ButtonGroup grupo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JSeparator jSeparator4;
	private javax.swing.JRadioButton opcion1;
	private javax.swing.JRadioButton opcion2;
	// End of variables declaration//GEN-END:variables
	
}
