import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Esta clase contiene un dialogo que elimina todos los diagramas que siguen al que se
 * seleccione en el combobox.
 */
public class EliminarDiagramas extends javax.swing.JDialog {
    
    private Ejercicio m_Ejercicio;
    private ArrayList m_ListaDiagramas;
    private JButton aceptar;
    private JButton cancelar;
    private JComboBox pasos;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;

    
    /** Crea un nuevo dialogo */
    public EliminarDiagramas(java.awt.Frame parent, boolean modal) {
        super(parent, "Eliminar Diagramas", modal);
        m_ListaDiagramas = new ArrayList();
        initComponents();
        // Called after pack() in initComponents so this fixed size is the one that applies.
        setSize(250, 240);
        setResizable(false);
    }
    
    private void initComponents() {
        aceptar = new JButton();
        cancelar = new JButton();
        pasos = new JComboBox();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        
        // With no layout manager, every component needs the setBounds call that follows it.
        getContentPane().setLayout(null);
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        aceptar.setText("Aceptar");
        aceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aceptarActionPerformed(evt);
            }
        });
        
        getContentPane().add(aceptar);
        aceptar.setBounds(10, 170, 90, 23);
        
        cancelar.setText("Cancelar");
        cancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarActionPerformed(evt);
            }
        });
        
        getContentPane().add(cancelar);
        cancelar.setBounds(140, 170, 90, 23);
        
        pasos.setBackground(new java.awt.Color(255, 255, 255));
        getContentPane().add(pasos);
        pasos.setBounds(30, 100, 180, 19);
        
        jLabel2.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel2.setText("eliminarán los diagramas que le siguen");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 30, 220, 15);
        
        jLabel3.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel3.setText("en la secuencia de diagramas del ");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 50, 220, 15);
        
        jLabel4.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel4.setText("ejercicio:");
        getContentPane().add(jLabel4);
        jLabel4.setBounds(10, 70, 220, 15);
        
        jLabel1.setFont(new java.awt.Font("MS Sans Serif", 0, 12));
        jLabel1.setText("Seleccione el \"Paso\" a partir del cual se");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 10, 220, 15);
        
        pack();
    }
    
    private void cancelarActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }
    
    /**
     * Expects a combo entry to be selected. The combo was filled in list order, so its index is
     * also the index into m_ListaDiagramas.
     */
    private void aceptarActionPerformed(java.awt.event.ActionEvent evt) {
        Diagrama diag = null;
        // primero saca en que indice se encuentra el diagrama seleccionado
        int pos = pasos.getSelectedIndex();
        
        // capturo la forma de navegacion (para eliminar los diagramas posteriores en el vector)
        Navegador navegador = m_Ejercicio.getNavegador();
        
        for (int i=0; i<m_ListaDiagramas.size(); i++) {
            if (i == pos) {
                diag = ((Diagrama)m_ListaDiagramas.get(i));
                // Numbering is 1-based: the diagram at index 0 gets number 1.
                diag.setNumDiag(i+1);
            }
        }
        
        // actualizo el diagrama en el ejercicio
        diag.setRegla(0);
        // pongo la accion puntero para mantener el diagrama "estatico" (no crear elementos ni mover ni nada)
        diag.setAccion(0);
        
        // comienzo a eliminar todos los diagramas que le siguen a este
        
        pos++;
        // When the selected diagram is the last one, nothing follows it and nothing is removed.
        if (m_ListaDiagramas.size() > pos) {
            // elimino el diagrama que sigue al puntualmente nombrado
            navegador.eliminarDiagrama((Diagrama)m_ListaDiagramas.get(pos));
            // ahora elimino todos los diagramas POSTERIORES
            for (int i=m_ListaDiagramas.size()-1; i>=0; i--) {
                // Equivalent to i >= pos. For 5 diagrams with the first one selected (pos 1 after
                // the increment), indexes 4, 3, 2 and 1 are removed, in that order.
                if (i > pos-1) {
                    diag = ((Diagrama) m_ListaDiagramas.get(i));
                    ArrayList lista = diag.getElementos();
                    // elimino todos los elementos del diagrama
                    for (int j=lista.size()-1; j>=0; j--) {
                        // Empties the diagram's element list in place, so any other holder of that
                        // list sees it empty.
                        lista.remove(j);
                    }
                    // elimino el diagrama
                    m_ListaDiagramas.remove(i);
                    // escondo la ventana relacionada al diagrama eliminado
                    diag.getVista().setVisible(false);
                    diag = null;
                }
            }
        }
        
        this.dispose();
    }
    
    private void iniciarDiagramas() {
        for (int i=0; i<m_ListaDiagramas.size(); i++) {
            Diagrama diag = (Diagrama)m_ListaDiagramas.get(i);
            pasos.addItem(diag.getTitulo());
        }
    }
    
    /**
     * Must be called before the dialog is used, because the combo is filled only here. A second
     * call would add every title again.
     */
    public void setEjercicio(Ejercicio ejercicio) {
        m_Ejercicio = ejercicio;

        m_ListaDiagramas = m_Ejercicio.getListaDiagramas();
        iniciarDiagramas();
        
        pasos.requestFocus();
    }
}
