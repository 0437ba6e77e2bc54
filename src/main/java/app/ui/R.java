package app.ui;

public final class R {
  public static final class Attr {
    public static int attrValue = 2130968974;
  }
  public static final class Drawable2 {
public static int drawableLowerA0=2131231496; public static int drawableA0=2131231837; public static int drawableLowerA=2131230812; public static int drawableA=2131231469;
public static int drawableLowerB0=2131231685; public static int drawableB0=2131231838; public static int drawableLowerB=2131230813; public static int drawableB=2131231470;
public static int drawableLowerC0=2131231811; public static int drawableC0=2131231839; public static int drawableLowerC=2131230814; public static int drawableC=2131231471;
public static int drawableLowerD0=2131231812; public static int drawableD0=2131231840; public static int drawableLowerD=2131230815; public static int drawableD=2131231472;
public static int drawableLowerE0=2131231813; public static int drawableE0=2131231841; public static int drawableLowerE=2131230816; public static int drawableE=2131231473;
public static int drawableLowerF0=2131231814; public static int drawableF0=2131231842; public static int drawableLowerF=2131230817; public static int drawableF=2131231474;
public static int drawableLowerG0=2131231815; public static int drawableG0=2131231843; public static int drawableLowerG=2131230818; public static int drawableG=2131231475;
public static int drawableLowerH0=2131231816; public static int drawableH0=2131231844; public static int drawableLowerH=2131230825; public static int drawableH=2131231476;
public static int drawableLowerI0=2131231817; public static int drawableI0=2131231845; public static int drawableLowerI=2131230826; public static int drawableI=2131231477;
public static int drawableLowerJ0=2131231818; public static int drawableJ0=2131231846; public static int drawableLowerJ=2131230827; public static int drawableJ=2131231479;
public static int drawableLowerK0=2131231819; public static int drawableK0=2131231847; public static int drawableLowerK=2131230828; public static int drawableK=2131231480;
public static int drawableLowerL0=2131231820; public static int drawableL0=2131231848; public static int drawableLowerL=2131230829; public static int drawableL=2131231481;
public static int drawableLowerM0=2131231821; public static int drawableM0=2131231849; public static int drawableLowerM=2131231453; public static int drawableM=2131231482;
public static int drawableLowerN0=2131231822; public static int drawableN0=2131231850; public static int drawableLowerN=2131231454; public static int drawableN=2131231483;
public static int drawableLowerO0=2131231823; public static int drawableO0=2131231851; public static int drawableLowerO=2131231456; public static int drawableO=2131231484;
public static int drawableLowerP0=2131231824; public static int drawableP0=2131231852; public static int drawableLowerP=2131231457; public static int drawableP=2131231485;
public static int drawableLowerQ0=2131231825; public static int drawableQ0=2131231981; public static int drawableLowerQ=2131231458; public static int drawableQ=2131231486;
public static int drawableLowerR0=2131231826; public static int drawableR0=2131231998; public static int drawableLowerR=2131231459; public static int drawableR=2131231487;
public static int drawableLowerS0=2131231827; public static int drawableLowerS=2131231460; public static int drawableS=2131231488;
public static int drawableLowerT0=2131231828; public static int drawableLowerT=2131231461; public static int drawableT=2131231489;
public static int drawableLowerU0=2131231829; public static int drawableLowerU=2131231462; public static int drawableU=2131231490;
public static int drawableLowerV0=2131231830; public static int drawableLowerV=2131231464; public static int drawableV=2131231491;
public static int drawableLowerW0=2131231831; public static int drawableLowerW=2131231465; public static int drawableW=2131231492;
public static int drawableLowerX0=2131231832; public static int drawableLowerX=2131231466; public static int drawableX=2131231493;
public static int drawableLowerY0=2131231833; public static int drawableLowerY=2131231467; public static int drawableY=2131231494;
public static int drawableLowerZ0=2131231836; public static int drawableLowerZ=2131231468; public static int drawableZ=2131231495;
  }

  public static final class Id {
public static int idLowerA0=2131362689; public static int idLowerA1=2131362895; public static int idLowerA2=2131363217; public static int idLowerA3=2131363577; public static int idLowerA4=2131363722; public static int idLowerA=2131361881;
public static int idLowerB0=2131362690; public static int idLowerB1=2131362896; public static int idLowerB2=2131363219; public static int idLowerB3=2131363580; public static int idLowerB4=2131363747; public static int idLowerB=2131361902;
public static int idLowerC0=2131362692; public static int idLowerC1=2131362899; public static int idLowerC2=2131363229; public static int idLowerC3=2131363581; public static int idLowerC4=2131363780; public static int idLowerC=2131361935;
public static int idLowerD0=2131362694; public static int idLowerD1=2131362903; public static int idLowerD2=2131363231; public static int idLowerD3=2131363582; public static int idLowerD4=2131363781; public static int idLowerD=2131361945;
public static int idLowerE0=2131362695; public static int idLowerE1=2131362907; public static int idLowerE2=2131363238; public static int idLowerE3=2131363583; public static int idLowerE4=2131363782; public static int idLowerE=2131361947;
public static int idLowerF0=2131362696; public static int idLowerF1=2131362908; public static int idLowerF2=2131363239; public static int idLowerF3=2131363584; public static int idLowerF4=2131363783; public static int idLowerF=2131361955;
public static int idLowerG0=2131362697; public static int idLowerG1=2131362910; public static int idLowerG2=2131363254; public static int idLowerG3=2131363589; public static int idLowerG4=2131363791; public static int idLowerG=2131361960;
public static int idLowerH0=2131362705; public static int idLowerH1=2131362911; public static int idLowerH2=2131363259; public static int idLowerH3=2131363590; public static int idLowerH4=2131363795; public static int idLowerH=2131361961;
public static int idLowerI0=2131362706; public static int idLowerI1=2131362913; public static int idLowerI2=2131363261; public static int idLowerI3=2131363591; public static int idLowerI4=2131363813; public static int idLowerI=2131361964;
public static int idLowerJ0=2131362707; public static int idLowerJ1=2131362914; public static int idLowerJ2=2131363262; public static int idLowerJ3=2131363592; public static int idLowerJ4=2131363814; public static int idLowerJ=2131361965;
public static int idLowerK0=2131362708; public static int idLowerK1=2131362915; public static int idLowerK2=2131363265; public static int idLowerK3=2131363594; public static int idLowerK4=2131363830; public static int idLowerK=2131362012;
public static int idLowerL0=2131362709; public static int idLowerL1=2131362920; public static int idLowerL2=2131363268; public static int idLowerL3=2131363595; public static int idLowerL4=2131363831; public static int idLowerL=2131362023;
public static int idLowerM0=2131362710; public static int idLowerM1=2131362921; public static int idLowerM2=2131363269; public static int idLowerM3=2131363599; public static int idLowerM4=2131363832; public static int idLowerM=2131362075;
public static int idLowerN0=2131362711; public static int idLowerN1=2131362922; public static int idLowerN2=2131363270; public static int idLowerN3=2131363602; public static int idLowerN4=2131363843; public static int idLowerN=2131362102;
public static int idLowerO0=2131362713; public static int idLowerO1=2131362923; public static int idLowerO2=2131363283; public static int idLowerO3=2131363603; public static int idLowerO4=2131363844; public static int idLowerO=2131362103;
public static int idLowerP0=2131362714; public static int idLowerP1=2131362934; public static int idLowerP2=2131363303; public static int idLowerP3=2131363604; public static int idLowerP4=2131363845; public static int idLowerP=2131362265;
public static int idLowerQ0=2131362718; public static int idLowerQ1=2131362935; public static int idLowerQ2=2131363331; public static int idLowerQ3=2131363605; public static int idLowerQ4=2131363846; public static int idLowerQ=2131362333;
public static int idLowerR0=2131362723; public static int idLowerR1=2131362936; public static int idLowerR2=2131363394; public static int idLowerR3=2131363606; public static int idLowerR4=2131363847; public static int idLowerR=2131362360;
public static int idLowerS0=2131362724; public static int idLowerS1=2131362958; public static int idLowerS2=2131363395; public static int idLowerS3=2131363607; public static int idLowerS4=2131363852; public static int idLowerS=2131362361;
public static int idLowerT0=2131362727; public static int idLowerT1=2131362964; public static int idLowerT2=2131363397; public static int idLowerT3=2131363612; public static int idLowerT4=2131363853; public static int idLowerT=2131362364;
public static int idLowerU0=2131362729; public static int idLowerU1=2131362965; public static int idLowerU2=2131363399; public static int idLowerU3=2131363614; public static int idLowerU4=2131363854; public static int idLowerU=2131362368;
public static int idLowerV0=2131362730; public static int idLowerV1=2131362966; public static int idLowerV2=2131363400; public static int idLowerV3=2131363615; public static int idLowerV4=2131363871; public static int idLowerV=2131362427;
public static int idLowerW0=2131362731; public static int idLowerW1=2131362969; public static int idLowerW2=2131363401; public static int idLowerW3=2131363618; public static int idLowerW4=2131363874; public static int idLowerW=2131362458;
public static int idLowerX0=2131362734; public static int idLowerX1=2131362971; public static int idLowerX2=2131363402; public static int idLowerX3=2131363620; public static int idLowerX4=2131363881; public static int idLowerX=2131362459;
public static int idLowerY0=2131362736; public static int idLowerY1=2131362972; public static int idLowerY2=2131363416; public static int idLowerY3=2131363623; public static int idLowerY4=2131363882; public static int idLowerY=2131362462;
public static int idLowerZ0=2131362737; public static int idLowerZ1=2131362973; public static int idLowerZ2=2131363457; public static int idLowerZ3=2131363629; public static int idLowerZ=2131362463;
public static int idA0=2131362738; public static int idA1=2131362974; public static int idA2=2131363458; public static int idA3=2131363632; public static int idA=2131362464;
public static int idB0=2131362741; public static int idB1=2131362975; public static int idB2=2131363467; public static int idB3=2131363633; public static int idB=2131362470;
public static int idC0=2131362742; public static int idC1=2131362976; public static int idC2=2131363507; public static int idC3=2131363634; public static int idC=2131362474;
public static int idD0=2131362744; public static int idD1=2131362977; public static int idD2=2131363510; public static int idD3=2131363656; public static int idD=2131362475;
public static int idE0=2131362745; public static int idE1=2131362978; public static int idE2=2131363514; public static int idE3=2131363659; public static int idE=2131362476;
public static int idF0=2131362750; public static int idF1=2131362986; public static int idF2=2131363515; public static int idF3=2131363660; public static int idF=2131362481;
public static int idG0=2131362755; public static int idG1=2131362990; public static int idG2=2131363516; public static int idG3=2131363661; public static int idG=2131362482;
public static int idH0=2131362756; public static int idH1=2131363136; public static int idH2=2131363517; public static int idH3=2131363662; public static int idH=2131362483;
public static int idI0=2131362762; public static int idI1=2131363145; public static int idI2=2131363518; public static int idI3=2131363664; public static int idI=2131362486;
public static int idJ0=2131362763; public static int idJ1=2131363146; public static int idJ2=2131363519; public static int idJ3=2131363682; public static int idJ=2131362487;
public static int idK0=2131362770; public static int idK1=2131363150; public static int idK2=2131363522; public static int idK3=2131363684; public static int idK=2131362488;
public static int idL0=2131362771; public static int idL1=2131363151; public static int idL2=2131363526; public static int idL3=2131363685; public static int idL=2131362489;
public static int idM0=2131362776; public static int idM1=2131363162; public static int idM2=2131363538; public static int idM3=2131363686; public static int idM=2131362490;
public static int idN0=2131362777; public static int idN1=2131363169; public static int idN2=2131363539; public static int idN3=2131363693; public static int idN=2131362492;
public static int idO0=2131362782; public static int idO1=2131363170; public static int idO2=2131363540; public static int idO3=2131363696; public static int idO=2131362493;
public static int idP0=2131362784; public static int idP1=2131363177; public static int idP2=2131363541; public static int idP3=2131363701; public static int idP=2131362496;
public static int idQ0=2131362786; public static int idQ1=2131363192; public static int idQ2=2131363542; public static int idQ3=2131363702; public static int idQ=2131362497;
public static int idR0=2131362788; public static int idR1=2131363194; public static int idR2=2131363551; public static int idR3=2131363703; public static int idR=2131362507;
public static int idS0=2131362810; public static int idS1=2131363195; public static int idS2=2131363552; public static int idS3=2131363705; public static int idS=2131362509;
public static int idT0=2131362834; public static int idT1=2131363196; public static int idT2=2131363558; public static int idT3=2131363706; public static int idT=2131362601;
public static int idU0=2131362835; public static int idU1=2131363198; public static int idU2=2131363561; public static int idU3=2131363711; public static int idU=2131362602;
public static int idV0=2131362836; public static int idV1=2131363202; public static int idV2=2131363567; public static int idV3=2131363712; public static int idV=2131362649;
public static int idW0=2131362837; public static int idW1=2131363203; public static int idW2=2131363568; public static int idW3=2131363713; public static int idW=2131362650;
public static int idX0=2131362838; public static int idX1=2131363206; public static int idX2=2131363570; public static int idX3=2131363718; public static int idX=2131362685;
public static int idY0=2131362886; public static int idY1=2131363207; public static int idY2=2131363571; public static int idY3=2131363719; public static int idY=2131362686;
public static int idZ0=2131362887; public static int idZ1=2131363208; public static int idZ2=2131363575; public static int idZ3=2131363721; public static int idZ=2131362687;
  }

  public static final class Layout2 {
public static int layoutLowerA=2131558429;
public static int layoutLowerB=2131558430;
public static int layoutLowerC=2131558431;
public static int layoutLowerD=2131558432;
public static int layoutLowerE=2131558433;
public static int layoutLowerF=2131558434;
public static int layoutLowerG=2131558435;
public static int layoutLowerH=2131558469;
public static int layoutLowerI=2131558470;
public static int layoutLowerJ=2131558534;
public static int layoutLowerK=2131558535;
public static int layoutLowerL=2131558536;
public static int layoutLowerM=2131558537;
public static int layoutLowerN=2131558538;
public static int layoutLowerO=2131558539;
public static int layoutLowerP=2131558540;
public static int layoutLowerQ=2131558541;
public static int layoutLowerR=2131558542;
public static int layoutLowerS=2131558543;
public static int layoutLowerT=2131558544;
public static int layoutLowerU=2131558637;
public static int layoutLowerV=2131558666;
public static int layoutLowerW=2131558667;
public static int layoutLowerX=2131558669;
public static int layoutLowerY=2131558670;
public static int layoutLowerZ=2131558671;
public static int layoutA=2131558672;
public static int layoutB=2131558673;
public static int layoutC=2131558696;
public static int layoutD=2131558698;
public static int layoutE=2131558830;
public static int layoutF=2131558831;
public static int layoutG=2131558832;
public static int layoutH=2131558833;
public static int layoutI=2131558834;
public static int layoutJ=2131558835;
public static int layoutK=2131558836;
public static int layoutL=2131558837;
public static int layoutM=2131558838;
public static int layoutN=2131558839;
public static int layoutO=2131558840;
public static int layoutP=2131558841;
public static int layoutQ=2131558842;
public static int layoutR=2131558843;
public static int layoutS=2131558844;
public static int layoutT=2131558906;

  }

  public static final class Styleable {
    public static int[] styleableIds = {2130968974};
    public static int styleableIndex = 0;
  }
}
