/*
 * Shows a fixed presentation screen: a panel with a background image and twelve text labels placed
 * at absolute coordinates. The constructor calls initComponents once, which builds the labels and
 * sets their positions. The paint override then draws the image first and lets the labels paint on
 * top of it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PantallaPresentacion extends JPanel {
    
    /**
     * Constructor for the PantallaPresentacion object
     */
    public PantallaPresentacion() {
        // The labels have to exist and be positioned here, before the panel is first painted.
        initComponents();
    }
    
    /**
     * REDEFINISCO EL "PAINT" PARA CAMBIAR
     * LA IMAGEN DE FONDO
     */
    public void paint(Graphics g) {
        // The image path is looked up relative to this class's package, which here is the
        // classpath root.
        java.net.URL imgURL = PantallaPresentacion.class.getResource("img/fondo.gif");
        
        // If the resource is not found, no background is drawn and only the labels appear.
        if (imgURL != null) {
            // The image is drawn at its natural size from the top-left corner. Passing this as the
            // ImageObserver lets the panel repaint once Toolkit finishes its asynchronous load, so
            // the first paints may show no image.
            g.drawImage(Toolkit.getDefaultToolkit().getImage(imgURL),0,0,this);
        }
        // super.paint runs after the image so that the labels are drawn over it. Because the panel
        // is non-opaque, the superclass does not fill the background over the image.
        super.paint(g);
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        // With a null layout, each component's position and size come only from setBounds. A label
        // added without bounds would have zero size and stay invisible.
        setLayout(null);
        
        // This colour is not filled while the panel stays non-opaque, because paintComponent only
        // paints the background for opaque components.
        setBackground(new Color(0, 255, 255));
        setOpaque(false);
        // Style 3 is Font.BOLD combined with Font.ITALIC. The 0 used for the other labels is
        // Font.PLAIN.
        jLabel1.setFont(new Font("Monotype Corsiva", 3, 25));
        jLabel1.setText("DIAGRAMAS BETA DE PEIRCE");
        add(jLabel1);
        jLabel1.setBounds(360, 140, 480, 70);
        
        jLabel2.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel2.setText("Esta aplicación resuelve mediante los Gráficos Beta de Peirce el cálculo diagramático de la lógica");
        add(jLabel2);
        jLabel2.setBounds(310, 200, 800, 40);
        
        jLabel3.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel3.setText("de primer orden con predicados monarios y cuya cuantificación es de profundidad uno. Este cálculo");
        add(jLabel3);
        jLabel3.setBounds(310, 220, 800, 40);
        
        jLabel4.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel4.setText("Los problemas que se pueden plantear son de dos tipos:");
        add(jLabel4);
        jLabel4.setBounds(310, 290, 800, 40);
        
        jLabel5.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel5.setText("•     Demostración de teoremas lógicos, en el caso de partir solamente de un conjunto de hipótesis.");
        add(jLabel5);
        jLabel5.setBounds(310, 310, 800, 50);
        
        jLabel6.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel6.setText("•     Demostración de razonamientos a partir de hipótesis, cuando se parte de una serie de hipótesis");
        add(jLabel6);
        jLabel6.setBounds(310, 340, 800, 40);
        
        jLabel7.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel7.setText("La aplicación dispone de una ayuda completa con la que el usuario podrá aprender a utilizarla sin ");
        add(jLabel7);
        jLabel7.setBounds(310, 410, 800, 20);
        
        jLabel8.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel8.setText("ninguna complicación y sin conocimientos previos, ya que en ella se detallan tanto los conceptos ");
        add(jLabel8);
        jLabel8.setBounds(310, 430, 800, 20);
        
        // Reading order on screen comes from the y values, not from creation order. This label
        // sits at y=240, between jLabel3 (220) and jLabel12 (270).
        jLabel9.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel9.setText("se caracteriza porque todas sus reglas transforman cirtas figuras geométricas, tales como círculos, ");
        add(jLabel9);
        jLabel9.setBounds(310, 240, 800, 40);
        
        jLabel10.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel10.setText("    más una conclusión.");
        add(jLabel10);
        // An x of 320 instead of 310 indents this line as the continuation of the bullet above it,
        // at y=340.
        jLabel10.setBounds(320, 360, 680, 40);
        
        jLabel11.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel11.setText("teóricos necesarios, como el manejo de la misma.");
        add(jLabel11);
        jLabel11.setBounds(310, 450, 810, 20);
        
        jLabel12.setFont(new Font("MS Sans Serif", 0, 10));
        jLabel12.setText("líneas o cuadrados.");
        add(jLabel12);
        jLabel12.setBounds(310, 270, 490, 20);
        
    }
    
    
    /**
     * Java allows these fields to be declared after initComponents uses them. They are assigned
     * only there.
     */
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    
}
