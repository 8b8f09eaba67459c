import java.awt.Point;
import java.io.Serializable;

//gestiona la información de un ejercicio
//los objetos de tipo Elemento son aquellos necesarios para la interacción con el usuario
public class Ejercicio implements Serializable{
	/**
	 * These fields are transient and are not serialized, so they are null in a deserialized
	 * Ejercicio until they are set again.
	 */
	transient private Elemento elemActivoC;
	transient private Elemento elemActivoC2;
	transient private Elemento elemAntecedente;
	transient private Elemento elemConsecuente;
	static private char z='z';
    /**
     * SEPARACION is used doubled as the horizontal offset of the third letter. ALTO_LINEA_ARCO is
     * the vertical gap below the first operation.
     */
    static private int ALTO_LINEA_ARCO=40, SEPARACION=13;

	/**
	 * Draws one hypothesis from the pattern string ej. evarset is read at the same indices as ej
	 * and supplies the letter at each position. Every this.error() return happens before any call
	 * that passes a non-null element.
	 */
	private void generarHipotesis(String ej, String evarset, Coordenada coorHipotesisAux, Elemento elemHipotesis){
		//valor de tipo caracter equivalente a una T o una E
		int seguroENT=(int)' ';
		//indica si la formula esta negada o no
		boolean negado=false;
		Coordenada y;
		Elemento e;
		// Counts the prefix characters (N, T, E) plus the '['. The left-part scan uses it to find
		// where to start.
		int aperturaOP=0;
		for (int i=0;i<ej.length(); i++){
			char cc = ej.charAt(i);
			//si es la negacion
			if(cc=='N'){
				negado=true;
				aperturaOP++;
			}
			//si es una T
			if(cc=='T'){
				seguroENT=(int)'T';
				aperturaOP++;
			}
			//si es una E
			if(cc=='E'){
				seguroENT=(int)'E';
				aperturaOP++;
			}
			/*es el caso, por ejemplo de N[Ac=AbCAc]
			* esto indica que hay que procesar el guion*/
			if(cc=='['){
				// This drops the opening bracket and the last character of ej. For example,
				// "N[AaCAa]" gives opProc "AaCAa".
				String opProc = ej.substring(i+1,ej.length()-1);
				//se termina el bucle
				i=ej.length();
				aperturaOP++;
				//si la formula es de la siguiente forma
				if(opProc.equals("Aa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						
						//1_letra (negada), el _, la "a" es constante no hace falta
						e=null;
						// Letters are read counting back from the end. For "T[Aa]" (length 5),
						// index 5-3=2 is the position of the 'A', so evarset must line up with ej
						// position by position.
						y = this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), 
								(char)seguroENT, e); 
						//2_el arco
						e=elemHipotesis;
						this.negacion(y,e);
						//3_se procesa la letra solo
						e=elemActivoC;
						this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), 
								(char)seguroENT, e);
					}
					////si no lo esta
					else{
						//se dibuja el guion
						e=elemHipotesis;
						//1_la "a" es constante y no hace falta
						this.letraLinea(coorHipotesisAux,evarset.charAt(ej.length()-3), (char)seguroENT, e);
					}
				}
				else if(opProc.equals("Ga")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						
						//1_igual (negada)
						e=null;
						y = this.igual(coorHipotesisAux, (char)seguroENT, e);
						//2_el arco
						e=elemHipotesis;
						this.negacion(y, e);
						//3_se procesa el igual solo
						e=elemActivoC;
						this.igual(coorHipotesisAux, (char)seguroENT, e);
					}
					////si no lo esta
					else{
						//se dibuja el igual
						e=elemHipotesis;
						this.igual(coorHipotesisAux, (char)seguroENT, e);
					}
				}
				else if(opProc.equals("AaCAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_Conjuncion (negada)
						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
						//2
						e=elemHipotesis;
						this.negacion(y,e);
						
						//3_se procesa la conjuncion normal
						e=this.elemActivoC;
						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la conjuncion

						y = this.conjuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaCNAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						//1_Con (negada)
						y=this.conjuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
						
						//2_se se hace el arco
						e=elemHipotesis;
						this.negacion(y,e);
						
						//3 conjuncion normal
						e=this.elemActivoC;
						this.conjuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la conjuncion
						this.conjuncionIguales(coorHipotesisAux,
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								(char)seguroENT,
								true,
								'L', 
								e);
					}
				}
				else if(opProc.equals("AaDAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_Disjuncion (negada)
						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
						
						//2 el arco
						e=elemHipotesis;
						this.negacion(y,e);
						
						//3_se procesa la disyuncion normal
						e=this.elemActivoC;
						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la disyuncion

						y = this.disyuncionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaDNAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						
						//1_DISYUNCION (negada),
						y=this.disyuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
						
						//se se hace el arco
						e=elemHipotesis;
						this.negacion(y,e);
						
						//DISYUNCION normal
						e=this.elemActivoC;
						y=this.disyuncionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la disyuncion
						y=this.disyuncionIguales(coorHipotesisAux, 
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								(char)seguroENT,
								true, 
								'L', 
								e);
					}
				}
				else if(opProc.equals("AaIAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;
						//0_IMPLICACION (negada)
						y = this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
						//1 el arco
						e=elemHipotesis;
						this.negacion(y,e);
						
						//2_IMPLICACION normal
						e=this.elemActivoC;
						this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
					else{
						e=elemHipotesis;
						//se dibuja la implicaccion
						this.implicacionIguales(coorHipotesisAux, evarset.charAt(ej.length()-6), 
								evarset.charAt(ej.length()-3), (char)seguroENT, false, 'L', e);
					}
				}
				else if(opProc.equals("AaINAa")){
					//si esta negada
					if(negado){
						//se procede a dibujar la negacion
						e=null;

						//IMPLICACION(negada)
						//0
						y=this.implicacionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
						//1
						e=elemHipotesis;
						this.negacion(y,e);
						
						//IMPLICACION normal
						//2
						e=this.elemActivoC;
						this.implicacionIguales(coorHipotesisAux,evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),(char)seguroENT,true,'L',e);
					}
					else{
						e=elemHipotesis;
						this.implicacionIguales(coorHipotesisAux,
								evarset.charAt(evarset.length()-7),
								evarset.charAt(evarset.length()-3),
								(char)seguroENT,
								true,
								'L',
								e);
					}
				}
				//si no cumple ninguna de las anteriores: formula compuesta con parte izquierda y derecha
				else{
					//p0 es la parte izquierda y p1 la parte derecha
					String p0=new String(), p1=new String();
					//letra inicial de la parte izquierda y de la parte derecha
					char letra=' ', letra5=' ';
					//letras de la operacion de la parte izquierda
					char letraTemp=' ', letra6=' ';
					//letras de la operacion de la parte derecha
					char letraTemp2=' ', letra4=' ';
					//indica si se es parte derecha
					boolean parteDerecha=false;
					//indica si ya se leyo la letra de la parte izquierda
					boolean letraLeida=false;
					//indica el operador externo 'C', 'D','I'
					char operadorTipo=' ';
					//operadores internos de cada parte
					char operadorIzq=' ', operadorDer=' ';
					boolean parteIzquierdaNegada=false;
					//indica si la parte derecha esta negada
					boolean negadoDer=false;
					boolean parteDerechaDerecha=false;
					//T o E de la parte derecha
					int seguroENTDer=(int)' ';
					//T o E de la segunda mitad de un condis
					char seguroENTCondis=' ';
					// aperturaOP counts the prefix N, T or E and the outer '[', so starting one
					// past it also skips the left part's own '['. For "T[[AaCAa]..." aperturaOP is
					// 2 and scanning starts at index 3, the first 'A'.
					for(int caa=aperturaOP+1;caa<ej.length();caa++){
						char caaChar = ej.charAt(caa);
						// Characters up to the first ']' make up the left part. The letter for its
						// first character is kept as the left part's initial letter.
						if(caaChar!=']' && parteDerecha==false && caaChar!='['){
							//p0 contiene la exp de la parte izquierda
							p0 = p0+caaChar;
							if(letraLeida==false){
								letra=evarset.charAt(caa);
								letraLeida=true;
							}
						}
						else if(caaChar==']' && parteDerecha==false){
							parteDerecha=true;
						}
						else if(parteDerecha && (caaChar=='C' || caaChar=='D' || caaChar=='I') && operadorTipo==' '){
							operadorTipo = caaChar;
						}
						else{
							if(parteDerecha && (caaChar=='C' || caaChar=='D' || caaChar=='I') && operadorTipo!=' '){
								this.error();
								return;
							}
							if(parteDerecha && caaChar=='N'){
								negadoDer=true;
							}
							else if(parteDerecha && caaChar=='E'){
								seguroENTDer='E';
							}
							else if(parteDerecha && caaChar=='T'){
								seguroENTDer='T';
							}
							else if(parteDerecha && caaChar=='['){
								//la caracteristica de la parte derecha
								p1 = ej.substring(caa+1,ej.length()-1); 
								letra5=evarset.charAt(caa+1);
								//se fuerza la salida
								caa=ej.length();
							}
						}
					}
					
					// The outer N applies to the left part. The right part's negation is tracked
					// separately in negadoDer.
					boolean negadoInd=negado;
					
					//para "Formula compuesta OPERADOR Formula compuesta"
					Coordenada yi0=new Coordenada();//parte izquierda
					// pointB is used here as a size. The left half keeps pointA and half the
					// width. With pointA.x=0 and pointB.x=400, yi0 covers x 0 to 200.
					yi0.setPointA(coorHipotesisAux.getPointA().x, coorHipotesisAux.getPointA().y);
					yi0.setPointB(coorHipotesisAux.getPointB().x/2, coorHipotesisAux.getPointB().y);

					Coordenada yD=new Coordenada();//parte derecha
					// With pointA.x=0 and pointB.x=400, yD starts at x=200 with width 200.
					yD.setPointA(coorHipotesisAux.getPointA().x+(coorHipotesisAux.getPointB().x/2),coorHipotesisAux.getPointA().y);
					yD.setPointB(coorHipotesisAux.getPointB().x/2, coorHipotesisAux.getPointB().y);
					
					/*estás zonas se usan en el caso de los condis.*/
					Coordenada yD0=new Coordenada();//zona izquierda de la mitad derecha
					// The right half is split again for CONDIS parts. With the numbers above, yD0
					// covers x 200 to 300 and yD1 covers 300 to 400.
					yD0.setPointA(yD.getPointA().x, yD.getPointA().y);
					yD0.setPointB(yD.getPointB().x/2,yD.getPointB().y);

					Coordenada yD1=new Coordenada();//zona derecha de la mitad derecha
					yD1.setPointA(yD.getPointA().x+(yD.getPointB().x/2),yD.getPointA().y);
					yD1.setPointB(yD.getPointB().x/2,yD.getPointB().y);
					
					
					//si no es una de las siguientes (elemental una h)
					if(!p0.equals("Aa") && !p0.equals("Ga") && 
							p0.length()!=0 && p1.length()!=0){
						
						//cuenta el numero de "operadores" que tiene "p0"
						int nOperador=0;
						for (int c=0;c<p0.length(); c++){
							if(p0.charAt(c)=='C'||cc=='D'||cc=='I')
								nOperador++;
						}
						if(nOperador>=2){
							this.error();
							return;
						}
						
						// This records only the first operator of p0, whether an N follows it, and
						// the letter after it.
						boolean sePretendeQueHayaOperador=false;
						
						//ALMACENAR LA LETRA PARTE IZQUIERDA
						letraTemp=letra;
						for(int d=0; d<p0.length();d++){
							char preOCEcb0 = p0.charAt(d);
							//si no se tiene el operador y es el operador
							if(sePretendeQueHayaOperador==false && (preOCEcb0=='C' || preOCEcb0=='D' || preOCEcb0=='I')){
								operadorIzq = preOCEcb0;
								sePretendeQueHayaOperador=true;
							}
							//si es una negacion
							else if(sePretendeQueHayaOperador && preOCEcb0=='N'){
								parteIzquierdaNegada=true;
							}
							//y si no existe una letra
							else if(sePretendeQueHayaOperador && preOCEcb0=='A' && letra6==' '){
								// Maps position d in p0 back to ej and evarset. p0 starts 3
								// characters in, after the prefix letter and the two brackets, and
								// one more when the formula begins with N.
								letra6=evarset.charAt(d+3+(negadoInd?1:0));
							}
						}
					}
					
					//si el p1 no es una de las siguientes(elemental una h)
					if(!p1.equals("Aa") && !p1.equals("Ga") && p1.length()!=0){
						
						//cuenta el numero de "operadores" que tiene "p1"
						int nOperador=0;
						for (int c=0;c<p1.length();c++){
							if(p1.charAt(c)=='C' || cc=='D' || cc=='I')
								nOperador++;
						}
						if(nOperador>=2){
							this.error();
							return;
						}
						
						boolean sePretendeQueHayaOperador=false;
						
						//ALMACENAR LA LETRA PARTE DERECHA
						letraTemp2=letra5;
						//p1 puede cambiar a "CONDIS" dentro del bucle
						for(int d=0; d<p1.length();d++){
							char percf = p1.charAt(d);
							//si no se tiene el operador y es el operador
							if(sePretendeQueHayaOperador==false && (percf=='C'||percf=='D'||percf=='I')){
								operadorDer=percf;
								sePretendeQueHayaOperador=true;
							}
							//si es una negacion
							else if(sePretendeQueHayaOperador && percf=='N'){
								parteDerechaDerecha=true;
							}
							else if(sePretendeQueHayaOperador && percf!='E' && percf!='T' && letra4==' '){
								//por cada negado se desplaza:
								int str = 0;
								if(negadoInd){ 
									str++;
								}
								if(negadoDer){
									str++;
								}
								letra4 = evarset.charAt(d+8+p0.length()+str);
							}
							else if(sePretendeQueHayaOperador && (percf=='E' || percf=='T') && letra4==' '){
								seguroENTCondis=percf;
								// A T or E inside p1 marks a right part whose second half carries
								// its own T/E. The rest of the method tests p1 by this marker
								// instead of by its text. The larger offset 11 on the next lines
								// accounts for the extra characters.
								p1="CONDIS";
								//por cada negado se desplaza:
								int str = 0;
								if(negadoInd){ 
									str++;
								}
								if(negadoDer){
									str++;
								}
								letra4 = evarset.charAt(d+11+p0.length()+str);
							}
						}
					}
					
					//sin operador externo
					if(operadorTipo!='C' && operadorTipo!='D' && operadorTipo!='I'){
						int coAux = 0;
						//si se digitaron mal los operadores
						for(int boom=0;boom<p0.length();boom++){
							char bomChar = p0.charAt(boom);
							if(bomChar=='C' || bomChar=='D' || bomChar=='I')
								coAux++;
						}
						
						if(coAux>2){
							this.error();
							return;
						}
						
						Coordenada zi=null;
						char letra7=' ', letra8=' ', letra9=' ';
						boolean negadoInd0=false, negadoInd1=false;
						char operB=' ', operB1=' ';
						int desplazamiento=0;
						if(negado){
							desplazamiento=1;
						}
						for(int f=0;f<p0.length();f++){
							char fChar = p0.charAt(f);
							if(fChar=='A'){
								if(letra7==' '){
									// Same mapping as for letra6: 3 prefix characters plus one if
									// the formula begins with N.
									letra7=evarset.charAt(f+3+desplazamiento);
								}
								else if(letra8==' '){
									letra8=evarset.charAt(f+3+desplazamiento);
								}
								else if(letra9==' '){
									letra9=evarset.charAt(f+3+desplazamiento);
								}
							}
							else if(fChar=='C' || fChar=='D' || fChar=='I'){
								if(operB==' '){
									operB=fChar;
									char siguiente=' ';
									// An operator at the end of p0 has no following character.
									// siguiente then stays ' ' and the operand counts as not
									// negated.
									try{
										siguiente=p0.charAt(f+1);
									}catch(IndexOutOfBoundsException ex){}
									if(siguiente=='N'){
										negadoInd0=true;
									}
								}
								else if(operB1==' '){
									operB1=fChar;
									char siguiente=' ';
									try{
										siguiente=p0.charAt(f+1);
									}catch(IndexOutOfBoundsException ex){}
									if(siguiente=='N'){
										negadoInd1=true;
									}
								}
							}
						}
						
						//dependiendo del tipo de operador se calcula la primera operacion
						if(operB=='C'){
							// Passing null here only yields zi, which positions the third letter
							// and the second operator. The first operation is attached to
							// elemAntecedente further down.
							zi=this.conjuncionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',null);
						}
						else if(operB=='D'){
							zi=this.disyuncionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',null);
						}
						else if(operB=='I'){
							zi=this.implicacionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',null);
						}
						
						//la tercera letra va debajo de la primera operacion
						Point punto=new Point(zi.getPointA().x+2*SEPARACION,
								zi.getPointA().y+zi.getPointB().y+ALTO_LINEA_ARCO);
						Coordenada zd=this.letra(punto,letra9,null);
						if(negadoInd1){
							zd=this.negacion2(zd,null);
						}
						
						//se dibuja el segundo operador
						if(operB1=='C'){
							if(negado){
								this.negacion(this.conjuncionIguales(zi,zd,(char)seguroENT,null),elemHipotesis);
								this.conjuncionIguales(zi,zd,(char)seguroENT,elemActivoC);
							}
							else{
								this.conjuncionIguales(zi,zd,(char)seguroENT,elemHipotesis);
							}
						}
						else if(operB1=='D'){
							if(negado){
								this.negacion(this.disyuncionIguales(zi,zd,(char)seguroENT,null),elemHipotesis);
								this.disyuncionIguales(zi,zd,(char)seguroENT,elemActivoC);
							}
							else{
								this.disyuncionIguales(zi,zd,(char)seguroENT,elemHipotesis);
							}
						}
						else if(operB1=='I'){
							if(negado){
								this.negacion(this.implicacionIguales(zi,zd,(char)seguroENT,null),elemHipotesis);
								this.implicacionIguales(zi,zd,(char)seguroENT,elemActivoC);
							}
							else{
								this.implicacionIguales(zi,zd,(char)seguroENT,elemHipotesis);
							}
						}
						
						//se dibuja la primera operacion
						if(operB=='C'){
							this.conjuncionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						else if(operB=='D'){
							this.disyuncionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						else if(operB=='I'){
							this.implicacionIguales(coorHipotesisAux,letra7,letra8,
									(char)seguroENT,negadoInd0,'R',this.elemAntecedente);
						}
						
						//se dibuja la tercera letra
						if(negadoInd1){
							this.negacion2(this.letra(punto,letra9,null),elemConsecuente);
							this.letra(punto,letra9,this.elemActivoC2);
						}
						else{
							this.letra(punto,letra9,elemConsecuente);
						}
					}
					//con operador externo
					else{
						Coordenada yIzq=null;
						Coordenada yDer=null;
						Coordenada eje_p1=null;
						Coordenada eje_p2=null;
						
						//se calcula la parte izquierda
						if(p0.equals("Aa")){
							yIzq=this.letraLinea(yi0,letra,(char)seguroENT,null);
						}
						else if(p0.equals("Ga")){
							yIzq=this.igual(yi0,(char)seguroENT,null);
						}
						else{
							// Only the six two-letter forms are accepted as a compound left part.
							// Anything else is rejected before any element is attached.
							if(!p0.equals("AaCAa") && !p0.equals("AaDAa") && !p0.equals("AaIAa")
									&& !p0.equals("AaCNAa") && !p0.equals("AaDNAa") && !p0.equals("AaINAa")){
								this.error();
								return;
							}
							if(operadorIzq=='C'){
								yIzq=this.conjuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null);
							}
							else if(operadorIzq=='D'){
								yIzq=this.disyuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null);
							}
							else if(operadorIzq=='I'){
								yIzq=this.implicacionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null);
							}
						}
						// The negation wraps the computed left part, so the right part is
						// positioned against the negated size.
						if(negadoInd){
							yIzq=this.negacion(yIzq,null);
						}
						
						//se calcula la parte derecha
						if(p1.equals("Aa")){
							yDer=this.letraLinea(yD,letra5,(char)seguroENTDer,null);
						}
						else if(p1.equals("Ga")){
							yDer=this.igual(yD,(char)seguroENTDer,null);
						}
						else if(!p1.equals("AaCAa") && !p1.equals("AaDAa") && !p1.equals("AaIAa")
								&& !p1.equals("AaCNAa") && !p1.equals("AaDNAa") && !p1.equals("AaINAa")){
							// Any right part that is not a known pattern or a CONDIS marker is
							// rejected before anything is attached.
							if(!p1.equals("CONDIS")){
								this.error();
								return;
							}
							// '=' in the letter position is drawn with igual instead of a letter
							// line.
							if(letraTemp2=='='){
								eje_p1=this.igual(yD0,(char)seguroENTDer,null);
							}
							else{
								eje_p1=this.letraLinea(yD0,letraTemp2,(char)seguroENTDer,null);
							}
							if(negadoDer){
								eje_p1=this.negacion(eje_p1,null);
							}
							if(letra4=='='){
								eje_p2=this.igual(yD1,seguroENTCondis,null);
							}
							else{
								eje_p2=this.letraLinea(yD1,letra4,seguroENTCondis,null);
							}
							if(parteDerechaDerecha){
								eje_p2=this.negacion(eje_p2,null);
							}
							// The CONDIS halves are combined with the same shapes as the outer
							// operator: union for C, not(not A and not B) for D, not(A and not B)
							// for I.
							if(operadorDer=='C'){
								yDer=this.getCoordenadaUnion(eje_p1,eje_p2);
							}
							else if(operadorDer=='D'){
								eje_p1=this.negacion2(eje_p1,null);
								eje_p2=this.negacion2(eje_p2,null);
								yDer=this.negacion2(this.getCoordenadaUnion(eje_p1,eje_p2),null);
							}
							else if(operadorDer=='I'){
								eje_p2=this.negacion2(eje_p2,null);
								yDer=this.negacion2(this.getCoordenadaUnion(eje_p1,eje_p2),null);
							}
						}
						else if(operadorDer=='C'){
							yDer=this.conjuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null);
						}
						else if(operadorDer=='D'){
							yDer=this.disyuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null);
						}
						else if(operadorDer=='I'){
							yDer=this.implicacionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null);
						}
						if(negadoDer){
							yDer=this.negacion(yDer,null);
						}
						
						//se dibuja el operador externo
						if(operadorTipo=='C'){
							// Conjunction adds no drawing of its own. Both parts are attached
							// straight to elemHipotesis.
							this.elemAntecedente=elemHipotesis;
							elemConsecuente=elemHipotesis;
						}
						else if(operadorTipo=='D'){
							// Disjunction is drawn as negacion2 around the union of both parts
							// each under negacion2, the shape of not(not A and not B).
							this.negacion2(this.getCoordenadaUnion(this.negacion2(yIzq,null),this.negacion2(yDer,null)),
									elemHipotesis);
							// The field is read again after each negacion2 call rather than
							// reusing activoC2, so any change those calls make to elemActivoC2
							// reaches elemAntecedente and elemConsecuente.
							Elemento activoC2=this.elemActivoC2;
							this.negacion2(yIzq,activoC2);
							this.elemAntecedente=this.elemActivoC2;
							this.negacion2(yDer,activoC2);
							elemConsecuente=this.elemActivoC2;
						}
						else if(operadorTipo=='I'){
							// Implication is drawn as negacion2 around the union of the left part
							// and the negated right part, the shape of not(A and not B).
							this.negacion2(this.getCoordenadaUnion(yIzq,this.negacion2(yDer,null)),elemHipotesis);
							Elemento activoC2=this.elemActivoC2;
							this.elemAntecedente=activoC2;
							this.negacion2(yDer,activoC2);
							elemConsecuente=this.elemActivoC2;
						}
						
						//se dibuja la parte izquierda
						if(p0.equals("Aa")){
							if(negadoInd){
								this.negacion(this.letraLinea(yi0,letra,(char)seguroENT,null),this.elemAntecedente);
								this.letraLinea(yi0,letra,(char)seguroENT,elemActivoC);
							}
							else{
								this.letraLinea(yi0,letra,(char)seguroENT,this.elemAntecedente);
							}
						}
						else if(p0.equals("Ga")){
							if(negadoInd){
								this.negacion(this.igual(yi0,(char)seguroENT,null),this.elemAntecedente);
								this.igual(yi0,(char)seguroENT,elemActivoC);
							}
							else{
								this.igual(yi0,(char)seguroENT,this.elemAntecedente);
							}
						}
						else if(p0.equals("AaCAa") || p0.equals("AaDAa") || p0.equals("AaIAa") || p0.equals("AaCNAa")
								|| p0.equals("AaDNAa") || p0.equals("AaINAa")){
							if(operadorIzq=='C'){
								if(negadoInd){
									this.negacion(this.conjuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.conjuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.conjuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
							else if(operadorIzq=='D'){
								if(negadoInd){
									this.negacion(this.disyuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.disyuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.disyuncionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
							else if(operadorIzq=='I'){
								if(negadoInd){
									this.negacion(this.implicacionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',null),
											this.elemAntecedente);
									this.implicacionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',elemActivoC);
								}
								else{
									this.implicacionIguales(yi0,letraTemp,letra6,(char)seguroENT,parteIzquierdaNegada,'L',this.elemAntecedente);
								}
							}
						}
						
						//se dibuja la parte derecha
						if(p1.equals("Aa")){
							if(negadoDer){
								this.negacion(this.letraLinea(yD,letra5,(char)seguroENTDer,null),elemConsecuente);
								this.letraLinea(yD,letra5,(char)seguroENTDer,elemActivoC);
							}
							else{
								this.letraLinea(yD,letra5,(char)seguroENTDer,elemConsecuente);
							}
						}
						else if(p1.equals("Ga")){
							if(negadoDer){
								this.negacion(this.igual(yD,(char)seguroENTDer,null),elemConsecuente);
								this.igual(yD,(char)seguroENTDer,elemActivoC);
							}
							else{
								this.igual(yD,(char)seguroENTDer,elemConsecuente);
							}
						}
						else if(!p1.equals("AaCAa") && !p1.equals("AaDAa") && !p1.equals("AaIAa")
								&& !p1.equals("AaCNAa") && !p1.equals("AaDNAa") && !p1.equals("AaINAa")){
							if(p1.equals("CONDIS")){
								Elemento elemIzqCondis=null;
								Elemento elemDerCondis=null;
								// This binds each CONDIS half to an element the same way the outer
								// operator binds the two parts, with elemConsecuente as the
								// enclosing element.
								if(operadorDer=='C'){
									elemIzqCondis=elemConsecuente;
									elemDerCondis=elemConsecuente;
								}
								else if(operadorDer=='D'){
									this.negacion2(this.getCoordenadaUnion(this.negacion2(eje_p1,null),
											this.negacion2(eje_p2,null)),elemConsecuente);
									Elemento activoC2=this.elemActivoC2;
									this.negacion2(eje_p1,activoC2);
									elemIzqCondis=this.elemActivoC2;
									this.negacion2(eje_p2,activoC2);
									elemDerCondis=this.elemActivoC2;
								}
								else if(operadorDer=='I'){
									this.negacion2(this.getCoordenadaUnion(eje_p1,this.negacion2(eje_p2,null)),
											elemConsecuente);
									Elemento activoC2=this.elemActivoC2;
									elemIzqCondis=activoC2;
									this.negacion2(eje_p2,activoC2);
									elemDerCondis=this.elemActivoC2;
								}
								// Each CONDIS half is drawn in its own quarter, yD0 or yD1. A
								// negated half again takes a null pass for the arc and then a pass
								// bound to elemActivoC.
								if(letraTemp2=='='){
									if(negadoDer){
										this.negacion(this.igual(yD0,(char)seguroENTDer,null),elemIzqCondis);
										this.igual(yD0,(char)seguroENTDer,elemActivoC);
									}
									else{
										this.igual(yD0,(char)seguroENTDer,elemIzqCondis);
									}
								}
								else if(negadoDer){
									this.negacion(this.letraLinea(yD0,letraTemp2,(char)seguroENTDer,null),elemIzqCondis);
									this.letraLinea(yD0,letraTemp2,(char)seguroENTDer,elemActivoC);
								}
								else{
									this.letraLinea(yD0,letraTemp2,(char)seguroENTDer,elemIzqCondis);
								}
								if(letra4=='='){
									if(parteDerechaDerecha){
										this.negacion(this.igual(yD1,seguroENTCondis,null),elemDerCondis);
										this.igual(yD1,seguroENTCondis,elemActivoC);
									}
									else{
										this.igual(yD1,seguroENTCondis,elemDerCondis);
									}
								}
								else if(parteDerechaDerecha){
									this.negacion(this.letraLinea(yD1,letra4,seguroENTCondis,null),elemDerCondis);
									this.letraLinea(yD1,letra4,seguroENTCondis,elemActivoC);
								}
								else{
									this.letraLinea(yD1,letra4,seguroENTCondis,elemDerCondis);
								}
							}
						}
						else if(operadorDer=='C'){
							if(negadoDer){
								this.negacion(this.conjuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.conjuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.conjuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
						else if(operadorDer=='D'){
							if(negadoDer){
								this.negacion(this.disyuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.disyuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.disyuncionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
						else if(operadorDer=='I'){
							if(negadoDer){
								this.negacion(this.implicacionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',null),
										elemConsecuente);
								this.implicacionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemActivoC);
							}
							else{
								this.implicacionIguales(yD,letraTemp2,letra4,(char)seguroENTDer,parteDerechaDerecha,'L',elemConsecuente);
							}
						}
					}
				}
			}
		}
	}
}
