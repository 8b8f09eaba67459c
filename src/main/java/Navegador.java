import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the exercise. The root's children are diagram nodes in creation order. Under each
 * diagram node hangs the rule node that produced the next diagram.
 */
public class Navegador extends JPanel
{
	//Variables----------------------------------------------------
	private JTree arbol;
	private DefaultMutableTreeNode m_NEjercicio;
	/**
	 * Always the most recent diagram node; actualizar attaches the next rule node under it.
	 */
	private DefaultMutableTreeNode m_NDiagrama;
	private Ejercicio m_MiEjercicio;
	private Diagrama m_DiagSelec;
	
	//Construcción-------------------------------------------------
	public Navegador()
	{
		initComponents();
		setSize( 260, 460 );
	}
	
	//Métodos Públicos---------------------------------------------
	
	/**Crea el arbol y la visualización de diagrama en el navegador.
	 *@param diagrama hace referencia al diagrama asociado con el navegador.
	 */
	public void inicializar( Diagrama diagrama )
	{
		// m_MiEjercicio must already be set through setEjercicio, since it is dereferenced at
		// once. The selection is cleared because the tree is rebuilt.
		m_DiagSelec = null;
		m_NEjercicio = new DefaultMutableTreeNode( m_MiEjercicio.getTitulo() );
		m_MiEjercicio.setItemNavegador( m_NEjercicio );
		m_MiEjercicio.setNavegador( this );
		m_NDiagrama = new DefaultMutableTreeNode( diagrama.getTitulo() );
		diagrama.setItemNavegador( m_NDiagrama );
		m_NEjercicio.add( m_NDiagrama );
		// A new JTree with a fresh listener replaces the old one in the viewport. Any previous
		// selection is lost.
		arbol = new JTree( m_NEjercicio );
		arbol.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		arbol.addMouseListener( new ClicRaton() );
		m_navegador.setViewportView( arbol );
	}
	
	/**Actualiza los datos del navegador cada vez que se hacer una regla.
	 *@param diagrama hace referencia al diagrama sobre el que se realiza la regla.
	 *@param codigo hace referencia al código asociado con la regla realizada.
	 */
	public void actualizar( Diagrama diagrama, int codigo )
	{
		// Only a diagram without a tree node is added, so a repeated call for the same diagram
		// does nothing. A code outside the switch yields a rule node with empty text.
		String cadena = new String();
		DefaultMutableTreeNode reglaform = null; //para guardar de forma temporal la regla formateada para el árbol
		
		//Si la máquina no tiene árbol y se hizo una regla
		if( diagrama.getItemNavegador() == null )
		{
			//Formateamos la cadena con la regla hecha
			switch( codigo )
			{
				case 1:
				cadena = "RT1. Área Par";
				break;
				case 2:
				cadena = "RT2. Área Impar";
				break;
				case 3:
				cadena = "RT3. Extender Línea";
				break;
				case 4:
				cadena = "RT4. Contraer Línea";
				break;
				case 5:
				cadena = "RT5. Unir Líneas";
				break;
				case 6:
				cadena = "RT6. Romper Línea";
				break;
				case 7:
				cadena = "RT7. Doble Corte";
				break;
				case 8:
				cadena = "RT8. Ramificación";
				break;
				case 11:
				cadena = "RT1A. Eliminación en área par";
				break;
				case 12:
				cadena = "RT1B. Inserción en área par";
				break;
				case 21:
				cadena = "RT2A. Inserción en área impar";
				break;
				case 22:
				cadena = "RT2B. Desiteración en área impar";
				break;
			}
			
			//Se crea el nuevo ítem
			reglaform = new DefaultMutableTreeNode( cadena );
			//Ponemos la regla en el arbol
			m_NDiagrama.add( reglaform );
			//asociamos el diagrama con su representación en el navegador
			diagrama.setItemReglaNavegador( reglaform );
			//Ponemos el nuevo diagrama en el arbol con los datos de los cambios realizados
			m_NDiagrama = new DefaultMutableTreeNode( diagrama.getTitulo() );
			// The new diagram node is a sibling of the previous one under the root. The rule node
			// hangs under the previous diagram node.
			m_NEjercicio.add( m_NDiagrama );
			//asociamos el diagrama con su representación en el navegador
			diagrama.setItemNavegador( m_NDiagrama );
			//Creamos el arbol y actualizamos el Jtree
			arbol = new JTree( m_NEjercicio );
			arbol.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
			arbol.addMouseListener( new ClicRaton() );
			m_navegador.setViewportView( arbol );
		}
	}
	
	/**Borra el diagrama correspondiente del navegador.
	 *@param diagrama es una referencia al diagrama que se quiere borrar del navegador.
	 */
	public void eliminarDiagrama( Diagrama diagrama )
	{
		//Comprobación de seguridad
		DefaultMutableTreeNode ndiagacomp = diagrama.getItemNavegador();
		DefaultMutableTreeNode nreglacomp = diagrama.getItemReglaNavegador();
		
		if( ndiagacomp != null )
		{
			// The first diagram is never removed.
			if( m_NEjercicio.getFirstChild() != ndiagacomp )
			{
				DefaultMutableTreeNode temp = (DefaultMutableTreeNode) m_NEjercicio.getLastChild();
				DefaultMutableTreeNode temp2;
				// Removes every diagram node after the target, walking back from the last one.
				// This requires ndiagacomp to be a child of m_NEjercicio.
				while( temp != ndiagacomp )
				{
					temp2 = temp;
					temp = (DefaultMutableTreeNode) m_NEjercicio.getChildBefore( temp2 );
					m_NEjercicio.remove( temp2 );
				}
				
				// The rule node hangs under the preceding diagram node. That node becomes
				// m_NDiagrama, so the next actualizar continues from it.
				temp2 = (DefaultMutableTreeNode) nreglacomp.getParent();
				temp2.remove( nreglacomp );
				m_NEjercicio.remove( ndiagacomp );
				
				m_NDiagrama = temp2;
				
				diagrama.setItemNavegador( null );
				diagrama.setItemReglaNavegador( null );
				
				arbol = new JTree( m_NEjercicio );
				arbol.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
				arbol.addMouseListener( new ClicRaton() );
				m_navegador.setViewportView( arbol );
				// The rebuilt tree has no selection, and the selected diagram may be among those
				// removed, so the exercise's own comment is shown again.
				m_DiagSelec = null;
				actualizarComentario();
			}
		}
	}
	
	/**Actualiza el comentario en el navegador dependiendo del modo de trabajo.
	 */
	public void actualizarComentario()
	{
		//si no hay diagrama seleccionado
		if( m_DiagSelec == null )
		m_comentario.setText( m_MiEjercicio.getComentario() );
		else
		m_comentario.setText( m_DiagSelec.getComentario() );
	}
	
	/**Guarda el puntero al ejercicio con los datos de éste en el navegador.
	 *@param ejercicio es el puntero al ejercicio con los datos del mismo.
	 */
	public void setEjercicio( Ejercicio ejercicio )
	{
		m_MiEjercicio = ejercicio;
	}
	
	/**devuelve el puntero del diagrama seleccionado pero en el caso que no haya nada seleccionaddo devuelve un nulo.
	*@return puntero a diagrama seleccionado.
	*/
	public Diagrama getDiagramaSeleccionado()
	{
		return m_DiagSelec;
	}
	
	//Métodos privados---------------------------------------------
	
	/**Método que construye los labeles, jscrollpane y otros del panel
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		m_navegador = new javax.swing.JScrollPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		m_comentario = new javax.swing.JTextPane();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		
		setLayout( null );
		
		setMaximumSize( new java.awt.Dimension( 260, 460 ) );
		setPreferredSize( new java.awt.Dimension( 260, 460 ) );
		add( m_navegador );
		m_navegador.setBounds( 10, 30, 220, 230 );
		
		jScrollPane1.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
		m_comentario.setEditable( false );
		jScrollPane1.setViewportView( m_comentario );
		
		add( jScrollPane1 );
		jScrollPane1.setBounds( 10, 300, 220, 130 );
		
		jLabel1.setText( "NAVEGADOR:" );
		add( jLabel1 );
		jLabel1.setBounds( 10, 10, 110, 15 );
		
		jLabel2.setText( "COMENTARIO:" );
		add( jLabel2 );
		jLabel2.setBounds( 10, 280, 110, 15 );
		
	}
	
	//Clases Internas---------------------------------------------------
	class ClicRaton implements MouseListener
	{
		public void mousePressed( MouseEvent event )
		{
			// -1 means the press was not on any row, so nothing happens.
			if( arbol.getRowForLocation( event.getX(), event.getY() ) != -1 )
			{
				if( event.getClickCount() == 1 )
				{
					DefaultMutableTreeNode referencia = (DefaultMutableTreeNode) arbol.getLastSelectedPathComponent();
					
					ArrayList lista = m_MiEjercicio.getListaDiagramas();
					// The root stands for the exercise itself, so the diagram selection is
					// cleared. A rule node matches no diagram and leaves m_DiagSelec unchanged.
					if( referencia == m_NEjercicio )
					{
						m_DiagSelec = null;
						m_comentario.setText( m_MiEjercicio.getComentario() );
					}
					else
					{
						Diagrama temp;
						for( int i = 0; i < lista.size(); i++ )
						{
							temp = (Diagrama) lista.get( i );
							if( referencia == temp.getItemNavegador() )
							{
								m_DiagSelec = temp;
								m_comentario.setText( temp.getComentario() );
							}
						}
					}
				}
				
				// Shows only the diagram matching the node and hides every other view. On the root
				// or a rule node, all views are hidden.
				if( event.getClickCount() == 2 )
				{
					DefaultMutableTreeNode referencia = (DefaultMutableTreeNode) arbol.getLastSelectedPathComponent();
					
					ArrayList lista = m_MiEjercicio.getListaDiagramas();
					Diagrama temp;
					for( int i = 0; i < lista.size(); i++ )
					{
						temp = (Diagrama) lista.get( i );
						if( referencia == temp.getItemNavegador() )
						{
							temp.activar();
						}
						else
						temp.getVista().setVisible( false );
					}
				}
			}
		}
		
		public void mouseClicked( MouseEvent event )  {  }
		
		public void mouseReleased( MouseEvent event )  {  }
		
		public void mouseEntered( MouseEvent event )  {  }
		
		public void mouseExited( MouseEvent event )  {  }
	}
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextPane m_comentario;
	private javax.swing.JScrollPane m_navegador;
	// End of variables declaration//GEN-END:variables
	
}
