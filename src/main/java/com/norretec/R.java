package com.norretec;

public final class R {
    public static final class anim {
        public static final int quickactionlistanim=0x7f0e0000;
    }
    public static final class array {
        public static final int planets=0x7f020000;
    }
    public static final class attr {
        public static final int centered=0x7f030000;
        public static final int clipPadding=0x7f030001;
        public static final int fadeDelay=0x7f030002;
        public static final int fadeLength=0x7f030003;
        public static final int fades=0x7f030004;
        public static final int fillColor=0x7f030005;
        public static final int footerColor=0x7f030006;
        public static final int footerIndicatorHeight=0x7f030007;
        public static final int footerIndicatorStyle=0x7f030008;
        public static final int footerIndicatorUnderlinePadding=0x7f030009;
        public static final int footerLineHeight=0x7f03000a;
        public static final int footerPadding=0x7f03000b;
        public static final int gapWidth=0x7f03000c;
        public static final int linePosition=0x7f03000d;
        public static final int lineWidth=0x7f03000e;
        public static final int pageColor=0x7f03000f;
        public static final int radius=0x7f030010;
        public static final int selectedBold=0x7f030011;
        public static final int selectedColor=0x7f030012;
        public static final int snap=0x7f030013;
        public static final int strokeColor=0x7f030014;
        public static final int strokeWidth=0x7f030015;
        public static final int titlePadding=0x7f030016;
        public static final int topPadding=0x7f030017;
        public static final int unselectedColor=0x7f030018;
        public static final int vpiCirclePageIndicatorStyle=0x7f030019;
        public static final int vpiIconPageIndicatorStyle=0x7f03001a;
        public static final int vpiLinePageIndicatorStyle=0x7f03001b;
        public static final int vpiTabPageIndicatorStyle=0x7f03001c;
        public static final int vpiTitlePageIndicatorStyle=0x7f03001d;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f03001e;
    }
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f040000;
        public static final int default_circle_indicator_snap=0x7f040001;
    }
    public static final class color {
        public static final int default_circle_indicator_fill_color=0x7f050000;
        public static final int default_circle_indicator_page_color=0x7f050001;
        public static final int default_circle_indicator_stroke_color=0x7f050002;
        public static final int holo_blue_dark=0x7f050003;
        public static final int view_divider_color=0x7f050004;
        public static final int view_divider_color_2=0x7f050005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int button_default_heigth=0x7f060002;
        public static final int button_default_width=0x7f060003;
        public static final int col_size_default=0x7f060004;
        public static final int default_circle_indicator_radius=0x7f060005;
        public static final int default_circle_indicator_stroke_width=0x7f060006;
        public static final int edit_default_heigth=0x7f060007;
        public static final int edit_descricao_width=0x7f060008;
        public static final int edit_pesquisa_width=0x7f060009;
        public static final int edit_qtde_width=0x7f06000a;
        public static final int edit_valor_width=0x7f06000b;
        public static final int txt_default_heigth=0x7f06000c;
        public static final int txt_size_default=0x7f06000d;
    }
    public static final class drawable {
        public static final int add=0x7f070000;
        public static final int alterar=0x7f070001;
        public static final int android=0x7f070002;
        public static final int arrow_down_hover=0x7f070003;
        public static final int arrow_up_hover=0x7f070004;
        public static final int back=0x7f070005;
        public static final int bot_manutencao=0x7f070006;
        public static final int botoes=0x7f070007;
        public static final int btnl=0x7f070008;
        public static final int btnlclick=0x7f070009;
        public static final int button_hover=0x7f07000a;
        public static final int cancel=0x7f07000b;
        public static final int cidade=0x7f07000c;
        public static final int clientes=0x7f07000d;
        public static final int codigobarras=0x7f07000e;
        public static final int contacts=0x7f07000f;
        public static final int database=0x7f070010;
        public static final int enviarservidor=0x7f070011;
        public static final int estado=0x7f070012;
        public static final int example=0x7f070013;
        public static final int excluir=0x7f070014;
        public static final int flexivel=0x7f070015;
        public static final int formapagamento=0x7f070016;
        public static final int fundocis=0x7f070017;
        public static final int fundocis2=0x7f070018;
        public static final int fundocisparatelas=0x7f070019;
        public static final int fundocisparatelas2=0x7f07001a;
        public static final int fundocissobre=0x7f07001b;
        public static final int fundocissobre2=0x7f07001c;
        public static final int fundomenu=0x7f07001d;
        public static final int grupo_cliente=0x7f07001e;
        public static final int ic_action_search=0x7f07001f;
        public static final int ic_empty=0x7f070020;
        public static final int ic_error=0x7f070021;
        public static final int ic_launcher=0x7f070022;
        public static final int ic_launchervendamais=0x7f070023;
        public static final int icon=0x7f070024;
        public static final int icone_android=0x7f070025;
        public static final int imagens=0x7f070026;
        public static final int img_border=0x7f070027;
        public static final int imgbuttonselector=0x7f070028;
        public static final int imgbuttonselectorbackground=0x7f070029;
        public static final int importfile=0x7f07002a;
        public static final int kontact_journal=0x7f07002b;
        public static final int limpar=0x7f07002c;
        public static final int linha=0x7f07002d;
        public static final int listicon=0x7f07002e;
        public static final int money=0x7f07002f;
        public static final int motivo=0x7f070030;
        public static final int naoencontrado=0x7f070031;
        public static final int negocios=0x7f070032;
        public static final int novo=0x7f070033;
        public static final int ok=0x7f070034;
        public static final int outros=0x7f070035;
        public static final int outrosenvio=0x7f070036;
        public static final int pedido=0x7f070037;
        public static final int pencil=0x7f070038;
        public static final int pesquisar=0x7f070039;
        public static final int pesquisar01=0x7f07003a;
        public static final int picker_bottom=0x7f07003b;
        public static final int picker_middle=0x7f07003c;
        public static final int picker_top=0x7f07003d;
        public static final int produtos=0x7f07003e;
        public static final int quickactionlistbottom=0x7f07003f;
        public static final int quickactionlisttop=0x7f070040;
        public static final int regiao=0x7f070041;
        public static final int rel_empresa_linha=0x7f070042;
        public static final int rel_pedido_linha=0x7f070043;
        public static final int restore=0x7f070044;
        public static final int restoreservidor=0x7f070045;
        public static final int rota=0x7f070046;
        public static final int run=0x7f070047;
        public static final int sair=0x7f070048;
        public static final int salvar=0x7f070049;
        public static final int save=0x7f07004a;
        public static final int search=0x7f07004b;
        public static final int senddata=0x7f07004c;
        public static final int setacima=0x7f07004d;
        public static final int sqlite=0x7f07004e;
        public static final int telefone=0x7f07004f;
        public static final int upblue=0x7f070050;
        public static final int vendedor=0x7f070051;
        public static final int word=0x7f070052;
        public static final int write=0x7f070053;
        public static final int writedocument=0x7f070054;
    }
    public static final class id {
        public static final int Aniversario=0x7f080000;
        public static final int BonificacaoLabel=0x7f080001;
        public static final int CadastroID=0x7f080002;
        public static final int CadastroIDPL=0x7f080003;
        public static final int CadastroIdAgVisita=0x7f080004;
        public static final int CargoContato=0x7f080005;
        public static final int CidadeAgVisita=0x7f080006;
        public static final int Cliente=0x7f080007;
        public static final int ClienteAgVisita=0x7f080008;
        public static final int ClienteOcor=0x7f080009;
        public static final int ClienteVisita=0x7f08000a;
        public static final int CnpjClienteVisita=0x7f08000b;
        public static final int CodCliente=0x7f08000c;
        public static final int Codigo=0x7f08000d;
        public static final int CodigoCidade=0x7f08000e;
        public static final int CodigoMS=0x7f08000f;
        public static final int CodigoMSSp=0x7f080010;
        public static final int CodigoMotivo=0x7f080011;
        public static final int CodigoMotivoOcor=0x7f080012;
        public static final int CodigoObsFlw=0x7f080013;
        public static final int CodigoOcor=0x7f080014;
        public static final int CodigoSp=0x7f080015;
        public static final int CodigoVisita=0x7f080016;
        public static final int ConsultaBonificacaoPedidoAc=0x7f080017;
        public static final int ConsultaCodObservacaoFlw=0x7f080018;
        public static final int ConsultaDataFlw=0x7f080019;
        public static final int ConsultaExecutadoFlw=0x7f08001a;
        public static final int ConsultaFuncionarioFlw=0x7f08001b;
        public static final int ConsultaPedidoClienteAc=0x7f08001c;
        public static final int ConsultaPedidoClienteFantasiaAc=0x7f08001d;
        public static final int ConsultaPedidoDataAc=0x7f08001e;
        public static final int ConsultaPedidoFlw=0x7f08001f;
        public static final int ConsultaPedidoMobileAc=0x7f080020;
        public static final int ConsultaPedidoOrigemAc=0x7f080021;
        public static final int ConsultaPedidoServidorAc=0x7f080022;
        public static final int ConsultaPedidoStatusAc=0x7f080023;
        public static final int ConsultaPedidoTipoAc=0x7f080024;
        public static final int ConsultaPedidoValorAc=0x7f080025;
        public static final int ConsultaVisualizadoFlw=0x7f080026;
        public static final int Data=0x7f080027;
        public static final int DataEmissao=0x7f080028;
        public static final int DataFlw=0x7f080029;
        public static final int DataLabel=0x7f08002a;
        public static final int DataOcor=0x7f08002b;
        public static final int DataVencimento=0x7f08002c;
        public static final int DataVisita=0x7f08002d;
        public static final int DepartamentoContato=0x7f08002e;
        public static final int DescricaoMotivo=0x7f08002f;
        public static final int DescricaoMotivoOcor=0x7f080030;
        public static final int DocumentoID=0x7f080031;
        public static final int Estado=0x7f080032;
        public static final int EstadoAgVisita=0x7f080033;
        public static final int Estoque=0x7f080034;
        public static final int EstoqueSp=0x7f080035;
        public static final int ExecutadoFlw=0x7f080036;
        public static final int FuncionarioIdFlw=0x7f080037;
        public static final int GrupoAgVisita=0x7f080038;
        public static final int LinhaIdPL=0x7f080039;
        public static final int MarcaProduto=0x7f08003a;
        public static final int MarcaProdutoSp=0x7f08003b;
        public static final int MobileLabel=0x7f08003c;
        public static final int Nome=0x7f08003d;
        public static final int NomeCidade=0x7f08003e;
        public static final int NomeContato=0x7f08003f;
        public static final int NomeFantasia=0x7f080040;
        public static final int NomeFuncionarioFlw=0x7f080041;
        public static final int NomeLinhaPL=0x7f080042;
        public static final int NomeProdutoPL=0x7f080043;
        public static final int NomeSp=0x7f080044;
        public static final int OrigemLabel=0x7f080045;
        public static final int Pedido=0x7f080046;
        public static final int PedidoLabel=0x7f080047;
        public static final int PeriodicidadeVisita=0x7f080048;
        public static final int PrecoProduto=0x7f080049;
        public static final int PrecoProdutoSp=0x7f08004a;
        public static final int ProdutoIdPL=0x7f08004b;
        public static final int ProspeccaoCadastroID=0x7f08004c;
        public static final int ProspeccaoNome=0x7f08004d;
        public static final int ProspeccaoNomeFantasia=0x7f08004e;
        public static final int ProspeccaoTelefone=0x7f08004f;
        public static final int QtdeDiasVisita=0x7f080050;
        public static final int QuantidadeConsultaProduto=0x7f080051;
        public static final int QuantidadePL=0x7f080052;
        public static final int RegiaoAgVisita=0x7f080053;
        public static final int RegiaoAgVisitaLabel=0x7f080054;
        public static final int RotaAgVisita=0x7f080055;
        public static final int RotaAgVisitaLabel=0x7f080056;
        public static final int SelecionadoAgVisita=0x7f080057;
        public static final int Separador1=0x7f080058;
        public static final int Status=0x7f080059;
        public static final int StatusProspeccao=0x7f08005a;
        public static final int TableRow01=0x7f08005b;
        public static final int TableRow02=0x7f08005c;
        public static final int TableRow03=0x7f08005d;
        public static final int TableRow03Jorn=0x7f08005e;
        public static final int TableRow04Acomp=0x7f08005f;
        public static final int TableRow12Obs=0x7f080060;
        public static final int TableRow13Obs=0x7f080061;
        public static final int TableRow22Agenda=0x7f080062;
        public static final int TableRow4Param=0x7f080063;
        public static final int TableRow5Acomp=0x7f080064;
        public static final int TableRow6=0x7f080065;
        public static final int TableRowAgenda=0x7f080066;
        public static final int TableRowAutoSave=0x7f080067;
        public static final int TableRowCondicaoPagamento=0x7f080068;
        public static final int TableRowCondicaoPagamentoSp=0x7f080069;
        public static final int TableRowExibirMarca=0x7f08006a;
        public static final int TableRowOrdenacao=0x7f08006b;
        public static final int TableRowRest02=0x7f08006c;
        public static final int Telefone=0x7f08006d;
        public static final int TextView01=0x7f08006e;
        public static final int TextView01Jorn=0x7f08006f;
        public static final int TextView02=0x7f080070;
        public static final int TextView02Jorn=0x7f080071;
        public static final int TextViewAgendaVisita=0x7f080072;
        public static final int TextViewAgendaVisitaImp=0x7f080073;
        public static final int TextViewAgendaVisitaIni=0x7f080074;
        public static final int TextViewClientePL=0x7f080075;
        public static final int TextViewContato=0x7f080076;
        public static final int TextViewContatoImp=0x7f080077;
        public static final int TextViewContatoImp1=0x7f080078;
        public static final int TextViewContatoObs=0x7f080079;
        public static final int TextViewContatoObs1=0x7f08007a;
        public static final int TextViewDataFimAc=0x7f08007b;
        public static final int TextViewDataFimFlw=0x7f08007c;
        public static final int TextViewDataIniAc=0x7f08007d;
        public static final int TextViewDataIniFlw=0x7f08007e;
        public static final int TextViewDataVisita=0x7f08007f;
        public static final int TextViewDescricao=0x7f080080;
        public static final int TextViewEnviarProspec=0x7f080081;
        public static final int TextViewEnviarProspeccao=0x7f080082;
        public static final int TextViewEnviarProspeccaoProsp=0x7f080083;
        public static final int TextViewForma=0x7f080084;
        public static final int TextViewLinhaPL=0x7f080085;
        public static final int TextViewMotivo=0x7f080086;
        public static final int TextViewNomeContato=0x7f080087;
        public static final int TextViewOcorrencia=0x7f080088;
        public static final int TextViewOcorrenciaOcor=0x7f080089;
        public static final int TextViewOrigemAc=0x7f08008a;
        public static final int TextViewQuilometragem=0x7f08008b;
        public static final int TextViewRest03=0x7f08008c;
        public static final int TextViewSenhaServidor=0x7f08008d;
        public static final int TextViewStatusFlw=0x7f08008e;
        public static final int TextViewStatusPedidoAc=0x7f08008f;
        public static final int TextViewTipoObservacaoFlw=0x7f080090;
        public static final int TextViewVisita=0x7f080091;
        public static final int TextViewVisitaAgendaAgenda=0x7f080092;
        public static final int TextViewVisualizadoFlw=0x7f080093;
        public static final int TipoDoc=0x7f080094;
        public static final int TipoForma=0x7f080095;
        public static final int TipoOrcamento=0x7f080096;
        public static final int Unidade=0x7f080097;
        public static final int UnidadeSp=0x7f080098;
        public static final int Valor=0x7f080099;
        public static final int ValorLabel=0x7f08009a;
        public static final int VisualizadoFlw=0x7f08009b;
        public static final int action_image=0x7f08009c;
        public static final int action_name=0x7f08009d;
        public static final int am_pm=0x7f08009e;
        public static final int bntAcessarlogin=0x7f08009f;
        public static final int bottom=0x7f0800a0;
        public static final int btnAbaItens=0x7f0800a1;
        public static final int btnAbaPedido=0x7f0800a2;
        public static final int btnAddItem=0x7f0800a3;
        public static final int btnAddItemTeste=0x7f0800a4;
        public static final int btnAtualizar=0x7f0800a5;
        public static final int btnBuscaVendedor=0x7f0800a6;
        public static final int btnCancelarVisita=0x7f0800a7;
        public static final int btnCelular=0x7f0800a8;
        public static final int btnConsultaFlw=0x7f0800a9;
        public static final int btnConsultar=0x7f0800aa;
        public static final int btnConsultarCidades=0x7f0800ab;
        public static final int btnConsultarCliVisita=0x7f0800ac;
        public static final int btnConsultarContato=0x7f0800ad;
        public static final int btnConsultarFPag=0x7f0800ae;
        public static final int btnConsultarFinanceiro=0x7f0800af;
        public static final int btnConsultarFlw=0x7f0800b0;
        public static final int btnConsultarFrmPgto=0x7f0800b1;
        public static final int btnConsultarMotivo=0x7f0800b2;
        public static final int btnConsultarOcorrencia=0x7f0800b3;
        public static final int btnConsultarPedidoAc=0x7f0800b4;
        public static final int btnConsultarPedidos=0x7f0800b5;
        public static final int btnConsultarProspeccao=0x7f0800b6;
        public static final int btnConsultarVisita=0x7f0800b7;
        public static final int btnConsultarprodutos=0x7f0800b8;
        public static final int btnConsultarprodutosSp=0x7f0800b9;
        public static final int btnDataCancelar=0x7f0800ba;
        public static final int btnDataOk=0x7f0800bb;
        public static final int btnDeletarFlexivel=0x7f0800bc;
        public static final int btnExecutar=0x7f0800bd;
        public static final int btnGerarVisita=0x7f0800be;
        public static final int btnImportarArquivo=0x7f0800bf;
        public static final int btnJornada=0x7f0800c0;
        public static final int btnLancarItensPedVisita=0x7f0800c1;
        public static final int btnNovaConfiguracao=0x7f0800c2;
        public static final int btnOkImagem=0x7f0800c3;
        public static final int btnParada=0x7f0800c4;
        public static final int btnPesqFormaPGT=0x7f0800c5;
        public static final int btnPesqPgt=0x7f0800c6;
        public static final int btnPesqPgtSp=0x7f0800c7;
        public static final int btnPesquisaCliente=0x7f0800c8;
        public static final int btnPesquisaClienteOcorrencia=0x7f0800c9;
        public static final int btnPesquisaMotivo=0x7f0800ca;
        public static final int btnPesquisaOcorrencia=0x7f0800cb;
        public static final int btnPesquisaPedido=0x7f0800cc;
        public static final int btnPesquisaProduto=0x7f0800cd;
        public static final int btnRecuperar=0x7f0800ce;
        public static final int btnTelefone=0x7f0800cf;
        public static final int button1=0x7f0800d0;
        public static final int cbEnviaEmailCli=0x7f0800d1;
        public static final int cbHabilitarJson=0x7f0800d2;
        public static final int cbPrevisao=0x7f0800d3;
        public static final int chkAutoSave=0x7f0800d4;
        public static final int chkBonificacao=0x7f0800d5;
        public static final int chkEnviarJornadaTrabalho=0x7f0800d6;
        public static final int chkEnviarObservacao=0x7f0800d7;
        public static final int chkEnviarOcorrencia=0x7f0800d8;
        public static final int chkEnviarParadas=0x7f0800d9;
        public static final int chkEnviarVisita=0x7f0800da;
        public static final int chkExibirMarcaPesqProd=0x7f0800db;
        public static final int chkGerarVenda=0x7f0800dc;
        public static final int chkImportarObservacao=0x7f0800dd;
        public static final int chkImportarOcorrencia=0x7f0800de;
        public static final int chkImportarVisita=0x7f0800df;
        public static final int chkInformarQuantConsultaProd=0x7f0800e0;
        public static final int chkOrdenarItem=0x7f0800e1;
        public static final int chkTarefaExecutada=0x7f0800e2;
        public static final int ckb=0x7f0800e3;
        public static final int ckbReenviarFlexivel=0x7f0800e4;
        public static final int coach_mark_master_view=0x7f0800e5;
        public static final int colunaAniversario=0x7f0800e6;
        public static final int colunaCargoContato=0x7f0800e7;
        public static final int colunaCliente=0x7f0800e8;
        public static final int colunaClienteAgVisita=0x7f0800e9;
        public static final int colunaClienteOcorrencia=0x7f0800ea;
        public static final int colunaClienteVisita=0x7f0800eb;
        public static final int colunaCnpjClienteVisita=0x7f0800ec;
        public static final int colunaCodCliente=0x7f0800ed;
        public static final int colunaCodItem=0x7f0800ee;
        public static final int colunaCodMotivo=0x7f0800ef;
        public static final int colunaCodObservacaoFlw=0x7f0800f0;
        public static final int colunaCodigo=0x7f0800f1;
        public static final int colunaCodigoCidade=0x7f0800f2;
        public static final int colunaCodigoMS=0x7f0800f3;
        public static final int colunaCodigoMSSp=0x7f0800f4;
        public static final int colunaCodigoMotivo=0x7f0800f5;
        public static final int colunaCodigoObsPedido=0x7f0800f6;
        public static final int colunaCodigoPagamento=0x7f0800f7;
        public static final int colunaCodigoSp=0x7f0800f8;
        public static final int colunaCodigoVisita=0x7f0800f9;
        public static final int colunaData=0x7f0800fa;
        public static final int colunaDataCadastro=0x7f0800fb;
        public static final int colunaDataEmissao=0x7f0800fc;
        public static final int colunaDataFlw=0x7f0800fd;
        public static final int colunaDataOcorrencia=0x7f0800fe;
        public static final int colunaDataVencimento=0x7f0800ff;
        public static final int colunaDataVisita=0x7f080100;
        public static final int colunaDepartamentoContato=0x7f080101;
        public static final int colunaDescMotivo=0x7f080102;
        public static final int colunaDescricaoMotivo=0x7f080103;
        public static final int colunaDocumentoID=0x7f080104;
        public static final int colunaEstado=0x7f080105;
        public static final int colunaEstoque=0x7f080106;
        public static final int colunaEstoqueSp=0x7f080107;
        public static final int colunaExecutado=0x7f080108;
        public static final int colunaExecutadoFlw=0x7f080109;
        public static final int colunaFantasia=0x7f08010a;
        public static final int colunaFantasiaAc=0x7f08010b;
        public static final int colunaFuncionarioFlw=0x7f08010c;
        public static final int colunaFuncionarioId=0x7f08010d;
        public static final int colunaLinhaIdPL=0x7f08010e;
        public static final int colunaMarca=0x7f08010f;
        public static final int colunaMarcaSp=0x7f080110;
        public static final int colunaNome=0x7f080111;
        public static final int colunaNomeCidade=0x7f080112;
        public static final int colunaNomeCliente=0x7f080113;
        public static final int colunaNomeClienteProspeccao=0x7f080114;
        public static final int colunaNomeContato=0x7f080115;
        public static final int colunaNomeFantasiaCliente=0x7f080116;
        public static final int colunaNomeFantasiaClienteProspeccao=0x7f080117;
        public static final int colunaNomeFuncionario=0x7f080118;
        public static final int colunaNomeItem=0x7f080119;
        public static final int colunaNomeLinhaPL=0x7f08011a;
        public static final int colunaNomePagamento=0x7f08011b;
        public static final int colunaNomeProdutoPL=0x7f08011c;
        public static final int colunaNomeSp=0x7f08011d;
        public static final int colunaOcorrenciaId=0x7f08011e;
        public static final int colunaPedido=0x7f08011f;
        public static final int colunaPedidoFlw=0x7f080120;
        public static final int colunaPeriodicidadeVisita=0x7f080121;
        public static final int colunaPreco=0x7f080122;
        public static final int colunaPrecoSp=0x7f080123;
        public static final int colunaProdutoIdPL=0x7f080124;
        public static final int colunaQtdeDiasVisita=0x7f080125;
        public static final int colunaQuantidade=0x7f080126;
        public static final int colunaQuantidadeItem=0x7f080127;
        public static final int colunaQuantidadePL=0x7f080128;
        public static final int colunaRazaoAc=0x7f080129;
        public static final int colunaRazaoSocial=0x7f08012a;
        public static final int colunaStatus=0x7f08012b;
        public static final int colunaStatusProspeccao=0x7f08012c;
        public static final int colunaTelefone=0x7f08012d;
        public static final int colunaTelefoneCliente=0x7f08012e;
        public static final int colunaTelefoneClienteProspeccao=0x7f08012f;
        public static final int colunaTipo=0x7f080130;
        public static final int colunaTipoOrcamento=0x7f080131;
        public static final int colunaTipoPagamento=0x7f080132;
        public static final int colunaUnidade=0x7f080133;
        public static final int colunaUnidadeSp=0x7f080134;
        public static final int colunaValor=0x7f080135;
        public static final int colunaValorItem=0x7f080136;
        public static final int colunaValorTitulo=0x7f080137;
        public static final int colunaValorTotal=0x7f080138;
        public static final int colunaVisualizado=0x7f080139;
        public static final int colunaVisualizadoFlw=0x7f08013a;
        public static final int content_frame=0x7f08013b;
        public static final int datePickerFim=0x7f08013c;
        public static final int datePickerFimAc=0x7f08013d;
        public static final int datePickerIni=0x7f08013e;
        public static final int datePickerIniAc=0x7f08013f;
        public static final int datePickerVisita=0x7f080140;
        public static final int date_container=0x7f080141;
        public static final int date_display=0x7f080142;
        public static final int date_minus=0x7f080143;
        public static final int date_plus=0x7f080144;
        public static final int dtUtil=0x7f080145;
        public static final int editDados=0x7f080146;
        public static final int editDadosCliVisita=0x7f080147;
        public static final int editDadosContato=0x7f080148;
        public static final int editDadosProspeccao=0x7f080149;
        public static final int editDadoscidades=0x7f08014a;
        public static final int editDadosfrmpgto=0x7f08014b;
        public static final int editDadosproduto=0x7f08014c;
        public static final int editDadosprodutoSp=0x7f08014d;
        public static final int editNomeContato=0x7f08014e;
        public static final int editTextDialogUserInput=0x7f08014f;
        public static final int edtAcaoOcorrencia=0x7f080150;
        public static final int edtAniversario=0x7f080151;
        public static final int edtAviso=0x7f080152;
        public static final int edtBairro=0x7f080153;
        public static final int edtCargo=0x7f080154;
        public static final int edtCelular=0x7f080155;
        public static final int edtCidade=0x7f080156;
        public static final int edtCidadeAcompPed=0x7f080157;
        public static final int edtCidadeConsCli=0x7f080158;
        public static final int edtCodCliente=0x7f080159;
        public static final int edtCodClienteOcorrencia=0x7f08015a;
        public static final int edtCodMotivo=0x7f08015b;
        public static final int edtCodOcorrencia=0x7f08015c;
        public static final int edtCodPag=0x7f08015d;
        public static final int edtCodPagSp=0x7f08015e;
        public static final int edtCodPagamento=0x7f08015f;
        public static final int edtCodPedido=0x7f080160;
        public static final int edtCodProduto=0x7f080161;
        public static final int edtCodigoBarras=0x7f080162;
        public static final int edtCodigoVendedor=0x7f080163;
        public static final int edtCodigoproduto=0x7f080164;
        public static final int edtCondicao=0x7f080165;
        public static final int edtDadosAc=0x7f080166;
        public static final int edtDadosFinanceiro=0x7f080167;
        public static final int edtDadosFlw=0x7f080168;
        public static final int edtDadosMotivo=0x7f080169;
        public static final int edtDadosOcorrencia=0x7f08016a;
        public static final int edtDadosPedidos=0x7f08016b;
        public static final int edtDadosVisita=0x7f08016c;
        public static final int edtDataEntrega=0x7f08016d;
        public static final int edtDepartamento=0x7f08016e;
        public static final int edtDescricaoMotivo=0x7f08016f;
        public static final int edtDescricaoParada=0x7f080170;
        public static final int edtDescricaoVisita=0x7f080171;
        public static final int edtEmail=0x7f080172;
        public static final int edtEmailContato=0x7f080173;
        public static final int edtEmailFaturamento=0x7f080174;
        public static final int edtEndereco=0x7f080175;
        public static final int edtFantasia=0x7f080176;
        public static final int edtFax=0x7f080177;
        public static final int edtGrupo=0x7f080178;
        public static final int edtHobby=0x7f080179;
        public static final int edtInscricao=0x7f08017a;
        public static final int edtLeitor=0x7f08017b;
        public static final int edtMaxPermitDescAtacado=0x7f08017c;
        public static final int edtMaxPermitVarejo=0x7f08017d;
        public static final int edtNomeCliente=0x7f08017e;
        public static final int edtNomeClienteOcorrencia=0x7f08017f;
        public static final int edtNomeCond=0x7f080180;
        public static final int edtNomeCondPag=0x7f080181;
        public static final int edtNomeCondSp=0x7f080182;
        public static final int edtNomeConfiguracao=0x7f080183;
        public static final int edtNomeLinha=0x7f080184;
        public static final int edtNomeMarca=0x7f080185;
        public static final int edtNomeProduto=0x7f080186;
        public static final int edtObs=0x7f080187;
        public static final int edtObsOcorrencia=0x7f080188;
        public static final int edtObsPedido=0x7f080189;
        public static final int edtObsTarefa=0x7f08018a;
        public static final int edtObsVendedor=0x7f08018b;
        public static final int edtObsVendedorVisita=0x7f08018c;
        public static final int edtObservacao=0x7f08018d;
        public static final int edtPedidoFlw=0x7f08018e;
        public static final int edtPercDescFechamento=0x7f08018f;
        public static final int edtPercDesconto=0x7f080190;
        public static final int edtPrecoVarejo=0x7f080191;
        public static final int edtPromocional=0x7f080192;
        public static final int edtProspeccao=0x7f080193;
        public static final int edtQtde=0x7f080194;
        public static final int edtQtdeEstoque=0x7f080195;
        public static final int edtQtdeMinAtacado=0x7f080196;
        public static final int edtQtdeMinVarejo=0x7f080197;
        public static final int edtQuantidade=0x7f080198;
        public static final int edtQuilometAtualParada=0x7f080199;
        public static final int edtQuilometroAtual=0x7f08019a;
        public static final int edtQuilometroFinal=0x7f08019b;
        public static final int edtQuilometroInicial=0x7f08019c;
        public static final int edtRamal=0x7f08019d;
        public static final int edtRazaoSocial=0x7f08019e;
        public static final int edtSQL=0x7f08019f;
        public static final int edtSenhaLogin=0x7f0801a0;
        public static final int edtSenhaServidor=0x7f0801a1;
        public static final int edtSenhaVendedor=0x7f0801a2;
        public static final int edtSubTotalPedido=0x7f0801a3;
        public static final int edtTelCelularContato=0x7f0801a4;
        public static final int edtTelComercial=0x7f0801a5;
        public static final int edtTelResidencial=0x7f0801a6;
        public static final int edtTelefone=0x7f0801a7;
        public static final int edtTime=0x7f0801a8;
        public static final int edtTotalBrutoItens=0x7f0801a9;
        public static final int edtTotalDescItens=0x7f0801aa;
        public static final int edtTotalNormal=0x7f0801ab;
        public static final int edtTotalPedido=0x7f0801ac;
        public static final int edtTotalPedidoIPI=0x7f0801ad;
        public static final int edtTotalPedidoST=0x7f0801ae;
        public static final int edtTotalPromocional=0x7f0801af;
        public static final int edtURLServidor=0x7f0801b0;
        public static final int edtUnidade=0x7f0801b1;
        public static final int edtValorDescFechamento=0x7f0801b2;
        public static final int edtVendedor_id_login=0x7f0801b3;
        public static final int edtVlrTotal=0x7f0801b4;
        public static final int edtVlrUnitario=0x7f0801b5;
        public static final int edtcep=0x7f0801b6;
        public static final int edtcnpj=0x7f0801b7;
        public static final int edtcnpjEmpresa=0x7f0801b8;
        public static final int edtcpf=0x7f0801b9;
        public static final int edtpercdesc=0x7f0801ba;
        public static final int edtprecoAtacado=0x7f0801bb;
        public static final int edtvaldesc=0x7f0801bc;
        public static final int expListanegocios=0x7f0801bd;
        public static final int fraAddItemTeste=0x7f0801be;
        public static final int frameMarca=0x7f0801bf;
        public static final int frameMarcaProduto=0x7f0801c0;
        public static final int frameMarcaProdutoSp=0x7f0801c1;
        public static final int frameMarcaSp=0x7f0801c2;
        public static final int gridEmpresas=0x7f0801c3;
        public static final int gridView1=0x7f0801c4;
        public static final int hour_container=0x7f0801c5;
        public static final int hour_display=0x7f0801c6;
        public static final int hour_minus=0x7f0801c7;
        public static final int hour_plus=0x7f0801c8;
        public static final int id=0x7f0801c9;
        public static final int idItemPedido=0x7f0801ca;
        public static final int image_ct=0x7f0801cb;
        public static final int image_display=0x7f0801cc;
        public static final int img=0x7f0801cd;
        public static final int img_slideshow_layout=0x7f0801ce;
        public static final int indicator=0x7f0801cf;
        public static final int item1=0x7f0801d0;
        public static final int item10=0x7f0801d1;
        public static final int item11=0x7f0801d2;
        public static final int item2=0x7f0801d3;
        public static final int item3=0x7f0801d4;
        public static final int item4=0x7f0801d5;
        public static final int item5=0x7f0801d6;
        public static final int item6=0x7f0801d7;
        public static final int item7=0x7f0801d8;
        public static final int item8=0x7f0801d9;
        public static final int item9=0x7f0801da;
        public static final int item_image=0x7f0801db;
        public static final int item_text=0x7f0801dc;
        public static final int itensListaNegocios=0x7f0801dd;
        public static final int itensListaNegocios2=0x7f0801de;
        public static final int layout_fragments=0x7f0801df;
        public static final int layout_main=0x7f0801e0;
        public static final int layout_root=0x7f0801e1;
        public static final int lblCalcularIPI=0x7f0801e2;
        public static final int lblCpfCnpj=0x7f0801e3;
        public static final int lblDataEntrega=0x7f0801e4;
        public static final int lblNomeEmpresa=0x7f0801e5;
        public static final int lblOverPrice=0x7f0801e6;
        public static final int lblSaldoFlexivel=0x7f0801e7;
        public static final int lblTotalPedidoIPI=0x7f0801e8;
        public static final int lblTotalPedidoST=0x7f0801e9;
        public static final int lblValorOverPrice=0x7f0801ea;
        public static final int lblistViewItensalorSaldoFlexivel=0x7f0801eb;
        public static final int lblstatus=0x7f0801ec;
        public static final int lin1=0x7f0801ed;
        public static final int linearLayout1=0x7f0801ee;
        public static final int linearLayoutAgendaVisita=0x7f0801ef;
        public static final int linearLayoutClientes=0x7f0801f0;
        public static final int linearLayoutContato=0x7f0801f1;
        public static final int linearLayoutEnviarProspeccao=0x7f0801f2;
        public static final int linearLayoutItemPedido=0x7f0801f3;
        public static final int linearLayoutOcorrencia=0x7f0801f4;
        public static final int linearLayoutPedido=0x7f0801f5;
        public static final int linearLayoutVisitas=0x7f0801f6;
        public static final int listview=0x7f0801f7;
        public static final int lytCPF=0x7f0801f8;
        public static final int lytCodigo=0x7f0801f9;
        public static final int main=0x7f0801fa;
        public static final int menu_settings=0x7f0801fb;
        public static final int min_container=0x7f0801fc;
        public static final int min_containerTime=0x7f0801fd;
        public static final int min_display=0x7f0801fe;
        public static final int min_minus=0x7f0801ff;
        public static final int min_plus=0x7f080200;
        public static final int month_container=0x7f080201;
        public static final int month_display=0x7f080202;
        public static final int month_minus=0x7f080203;
        public static final int month_plus=0x7f080204;
        public static final int myImageViewText=0x7f080205;
        public static final int none=0x7f080206;
        public static final int progressBar=0x7f080207;
        public static final int progressBar1=0x7f080208;
        public static final int progressBar2=0x7f080209;
        public static final int quick_action_bar=0x7f08020a;
        public static final int rbAbastecimento=0x7f08020b;
        public static final int rbAlmoco=0x7f08020c;
        public static final int rbFisica=0x7f08020d;
        public static final int rbJuridica=0x7f08020e;
        public static final int rbOutro=0x7f08020f;
        public static final int rbProspeccao=0x7f080210;
        public static final int rbResidencia=0x7f080211;
        public static final int rgMotivo=0x7f080212;
        public static final int rgTipoPessoa=0x7f080213;
        public static final int rowQtdeMinProdAtacView=0x7f080214;
        public static final int rowQtdeMinProdValorAtac=0x7f080215;
        public static final int sclEmpresas=0x7f080216;
        public static final int spinner=0x7f080217;
        public static final int spinnerCliVisitaFiltro=0x7f080218;
        public static final int spinnerCliVisitaTipo=0x7f080219;
        public static final int spinnerCliVisitaTipoGerar=0x7f08021a;
        public static final int spinnerContato=0x7f08021b;
        public static final int spinnerDadosVisita=0x7f08021c;
        public static final int spinnerEstados=0x7f08021d;
        public static final int spinnerFiltroPedidoAc=0x7f08021e;
        public static final int spinnerFinanceiro=0x7f08021f;
        public static final int spinnerMinuto=0x7f080220;
        public static final int spinnerMotivo=0x7f080221;
        public static final int spinnerOcorrencia=0x7f080222;
        public static final int spinnerOrigemPedidoAc=0x7f080223;
        public static final int spinnerPedidos=0x7f080224;
        public static final int spinnerProspeccao=0x7f080225;
        public static final int spinnerSituacaoEnvioVisita=0x7f080226;
        public static final int spinnerStatus=0x7f080227;
        public static final int spinnerStatusFlw=0x7f080228;
        public static final int spinnerStatusPedidoAc=0x7f080229;
        public static final int spinnerStatusVisita=0x7f08022a;
        public static final int spinnerTipoFrete=0x7f08022b;
        public static final int spinnerTipoObservacaoFlw=0x7f08022c;
        public static final int spinnerTipos=0x7f08022d;
        public static final int spinnerVisita=0x7f08022e;
        public static final int spinnerVisualizadoFlw=0x7f08022f;
        public static final int spinnercidades=0x7f080230;
        public static final int spinnerfrmpagamento=0x7f080231;
        public static final int spinnerprodutos=0x7f080232;
        public static final int spinnerprodutosSp=0x7f080233;
        public static final int squeduleCliVisita=0x7f080234;
        public static final int squeduleClientes=0x7f080235;
        public static final int squeduleClientesProspeccao=0x7f080236;
        public static final int squeduleContato=0x7f080237;
        public static final int squeduleFinanceiro=0x7f080238;
        public static final int squeduleFrmPgto=0x7f080239;
        public static final int squeduleMotivo=0x7f08023a;
        public static final int squeduleObsPedido=0x7f08023b;
        public static final int squeduleObservacaoFlw=0x7f08023c;
        public static final int squeduleOcorrencia=0x7f08023d;
        public static final int squedulePedido=0x7f08023e;
        public static final int squedulePedidoAc=0x7f08023f;
        public static final int squedulePedidoLinhaDetalhe=0x7f080240;
        public static final int squedulePedidoLinhaMestre=0x7f080241;
        public static final int squeduleProdutos=0x7f080242;
        public static final int squeduleProdutosSp=0x7f080243;
        public static final int squeduleVisita=0x7f080244;
        public static final int squedulecidades=0x7f080245;
        public static final int tab1=0x7f080246;
        public static final int tab2=0x7f080247;
        public static final int tab3=0x7f080248;
        public static final int tabCodPes=0x7f080249;
        public static final int tabCodPesCondicao=0x7f08024a;
        public static final int tabCodPesPedido=0x7f08024b;
        public static final int tabCodPesProduto=0x7f08024c;
        public static final int tabbtnpesq=0x7f08024d;
        public static final int tabbtnpesqCondicao=0x7f08024e;
        public static final int tabbtnpesqPedido=0x7f08024f;
        public static final int tabbtnpesqProduto=0x7f080250;
        public static final int tabbtnpesqe=0x7f080251;
        public static final int tabbtnpesqeCondicao=0x7f080252;
        public static final int tabbtnpesqePedido=0x7f080253;
        public static final int tableLayout=0x7f080254;
        public static final int tableLayout1=0x7f080255;
        public static final int tableLayout1Sp=0x7f080256;
        public static final int tableLayoutAgendaVisita=0x7f080257;
        public static final int tableLayoutClientes=0x7f080258;
        public static final int tableLayoutContato=0x7f080259;
        public static final int tableLayoutEvniarProspeccao=0x7f08025a;
        public static final int tableLayoutObservacaoPed=0x7f08025b;
        public static final int tableLayoutObservacaoPedido=0x7f08025c;
        public static final int tableLayoutObservacaoPedido1=0x7f08025d;
        public static final int tableLayoutOcorrencia=0x7f08025e;
        public static final int tableLayoutRest01=0x7f08025f;
        public static final int tableLayoutVisitas=0x7f080260;
        public static final int tableRow04=0x7f080261;
        public static final int tableRow05=0x7f080262;
        public static final int tableRow06=0x7f080263;
        public static final int tableRow07=0x7f080264;
        public static final int tableRow08=0x7f080265;
        public static final int tableRow09=0x7f080266;
        public static final int tableRow0Cli=0x7f080267;
        public static final int tableRow1=0x7f080268;
        public static final int tableRow10=0x7f080269;
        public static final int tableRow10Dado=0x7f08026a;
        public static final int tableRow10Obs=0x7f08026b;
        public static final int tableRow10Prod=0x7f08026c;
        public static final int tableRow11=0x7f08026d;
        public static final int tableRow11Dado=0x7f08026e;
        public static final int tableRow11Obs=0x7f08026f;
        public static final int tableRow11Prod=0x7f080270;
        public static final int tableRow12Dado=0x7f080271;
        public static final int tableRow12Prod=0x7f080272;
        public static final int tableRow13=0x7f080273;
        public static final int tableRow13Dado=0x7f080274;
        public static final int tableRow14=0x7f080275;
        public static final int tableRow14Dado=0x7f080276;
        public static final int tableRow14Prod=0x7f080277;
        public static final int tableRow15=0x7f080278;
        public static final int tableRow15Dado=0x7f080279;
        public static final int tableRow15Prod=0x7f08027a;
        public static final int tableRow16=0x7f08027b;
        public static final int tableRow16Dado=0x7f08027c;
        public static final int tableRow16Prod=0x7f08027d;
        public static final int tableRow17=0x7f08027e;
        public static final int tableRow17Dado=0x7f08027f;
        public static final int tableRow17Prod=0x7f080280;
        public static final int tableRow18=0x7f080281;
        public static final int tableRow18Dado=0x7f080282;
        public static final int tableRow18Prod=0x7f080283;
        public static final int tableRow19=0x7f080284;
        public static final int tableRow19Dado=0x7f080285;
        public static final int tableRow19Prod=0x7f080286;
        public static final int tableRow1Detalhe=0x7f080287;
        public static final int tableRow1Linha=0x7f080288;
        public static final int tableRow1ObsPed=0x7f080289;
        public static final int tableRow1Ocorrencia=0x7f08028a;
        public static final int tableRow1Param=0x7f08028b;
        public static final int tableRow1Ped=0x7f08028c;
        public static final int tableRow1Pedido=0x7f08028d;
        public static final int tableRow1Prod=0x7f08028e;
        public static final int tableRow1Sp=0x7f08028f;
        public static final int tableRow1Visit=0x7f080290;
        public static final int tableRow2=0x7f080291;
        public static final int tableRow20=0x7f080292;
        public static final int tableRow20Dado=0x7f080293;
        public static final int tableRow21=0x7f080294;
        public static final int tableRow21Dado=0x7f080295;
        public static final int tableRow22=0x7f080296;
        public static final int tableRow22Dado=0x7f080297;
        public static final int tableRow23=0x7f080298;
        public static final int tableRow23Dado=0x7f080299;
        public static final int tableRow24=0x7f08029a;
        public static final int tableRow24Dado=0x7f08029b;
        public static final int tableRow25=0x7f08029c;
        public static final int tableRow25Dado=0x7f08029d;
        public static final int tableRow26=0x7f08029e;
        public static final int tableRow26Dado=0x7f08029f;
        public static final int tableRow27=0x7f0802a0;
        public static final int tableRow27Dado=0x7f0802a1;
        public static final int tableRow28=0x7f0802a2;
        public static final int tableRow28Dado=0x7f0802a3;
        public static final int tableRow29=0x7f0802a4;
        public static final int tableRow2Agenda=0x7f0802a5;
        public static final int tableRow2Cli=0x7f0802a6;
        public static final int tableRow2Dado=0x7f0802a7;
        public static final int tableRow2Image=0x7f0802a8;
        public static final int tableRow2ObsPed=0x7f0802a9;
        public static final int tableRow2Ocorrencia=0x7f0802aa;
        public static final int tableRow2Param=0x7f0802ab;
        public static final int tableRow2Pedido=0x7f0802ac;
        public static final int tableRow2Prod=0x7f0802ad;
        public static final int tableRow2Sp=0x7f0802ae;
        public static final int tableRow2Visit=0x7f0802af;
        public static final int tableRow3=0x7f0802b0;
        public static final int tableRow30=0x7f0802b1;
        public static final int tableRow30Dado=0x7f0802b2;
        public static final int tableRow31Dado=0x7f0802b3;
        public static final int tableRow32=0x7f0802b4;
        public static final int tableRow32Dado=0x7f0802b5;
        public static final int tableRow33Dado=0x7f0802b6;
        public static final int tableRow34=0x7f0802b7;
        public static final int tableRow35Dado=0x7f0802b8;
        public static final int tableRow37=0x7f0802b9;
        public static final int tableRow38=0x7f0802ba;
        public static final int tableRow39=0x7f0802bb;
        public static final int tableRow3Acomp=0x7f0802bc;
        public static final int tableRow3Acomp1=0x7f0802bd;
        public static final int tableRow3Agenda=0x7f0802be;
        public static final int tableRow3Cli=0x7f0802bf;
        public static final int tableRow3Obs=0x7f0802c0;
        public static final int tableRow3Param=0x7f0802c1;
        public static final int tableRow3Prod=0x7f0802c2;
        public static final int tableRow3Sp=0x7f0802c3;
        public static final int tableRow3Visit=0x7f0802c4;
        public static final int tableRow4=0x7f0802c5;
        public static final int tableRow40=0x7f0802c6;
        public static final int tableRow41=0x7f0802c7;
        public static final int tableRow42=0x7f0802c8;
        public static final int tableRow43=0x7f0802c9;
        public static final int tableRow44=0x7f0802ca;
        public static final int tableRow45=0x7f0802cb;
        public static final int tableRow4Agenda=0x7f0802cc;
        public static final int tableRow4Dado=0x7f0802cd;
        public static final int tableRow4Prod=0x7f0802ce;
        public static final int tableRow4Sp=0x7f0802cf;
        public static final int tableRow5=0x7f0802d0;
        public static final int tableRow5Agenda=0x7f0802d1;
        public static final int tableRow5Dado=0x7f0802d2;
        public static final int tableRow5Param=0x7f0802d3;
        public static final int tableRow5Prod=0x7f0802d4;
        public static final int tableRow5Sp=0x7f0802d5;
        public static final int tableRow6=0x7f0802d6;
        public static final int tableRow6Dado=0x7f0802d7;
        public static final int tableRow6Param=0x7f0802d8;
        public static final int tableRow6Prod=0x7f0802d9;
        public static final int tableRow6Sp=0x7f0802da;
        public static final int tableRow7=0x7f0802db;
        public static final int tableRow7Dado=0x7f0802dc;
        public static final int tableRow7Prod=0x7f0802dd;
        public static final int tableRow8=0x7f0802de;
        public static final int tableRow8Acomp=0x7f0802df;
        public static final int tableRow8Dado=0x7f0802e0;
        public static final int tableRow8Obs=0x7f0802e1;
        public static final int tableRow8Prod=0x7f0802e2;
        public static final int tableRow9=0x7f0802e3;
        public static final int tableRow9Dado=0x7f0802e4;
        public static final int tableRow9Obs=0x7f0802e5;
        public static final int tableRow9Prod=0x7f0802e6;
        public static final int tableRowBonificacao=0x7f0802e7;
        public static final int tableRowCli=0x7f0802e8;
        public static final int tableRowConfig=0x7f0802e9;
        public static final int tableRowConfigRest06=0x7f0802ea;
        public static final int tableRowDado=0x7f0802eb;
        public static final int tableRowData=0x7f0802ec;
        public static final int tableRowDataEntrega=0x7f0802ed;
        public static final int tableRowDescEdit=0x7f0802ee;
        public static final int tableRowDescontoPedido=0x7f0802ef;
        public static final int tableRowEditSubTotal=0x7f0802f0;
        public static final int tableRowEditTotalBrutoItens=0x7f0802f1;
        public static final int tableRowEditTotalNormalPromo=0x7f0802f2;
        public static final int tableRowEstado=0x7f0802f3;
        public static final int tableRowFlexivel=0x7f0802f4;
        public static final int tableRowFreteLabel=0x7f0802f5;
        public static final int tableRowLabelSubTotal=0x7f0802f6;
        public static final int tableRowOverPrice=0x7f0802f7;
        public static final int tableRowParamNovo=0x7f0802f8;
        public static final int tableRowQtdeMinProdValor=0x7f0802f9;
        public static final int tableRowQtdeMinProdView=0x7f0802fa;
        public static final int tableRowQuantidade=0x7f0802fb;
        public static final int tableRowRazao=0x7f0802fc;
        public static final int tableRowRazao1=0x7f0802fd;
        public static final int tableRowRest04=0x7f0802fe;
        public static final int tableRowRest07=0x7f0802ff;
        public static final int tableRowRest09=0x7f080300;
        public static final int tableRowRest11=0x7f080301;
        public static final int tableRowRest12=0x7f080302;
        public static final int tableRowRest15=0x7f080303;
        public static final int tableRowTipoFrete=0x7f080304;
        public static final int tableRowTotalBrutoItens=0x7f080305;
        public static final int tableRowTotalIPI=0x7f080306;
        public static final int tableRowTotalLabel=0x7f080307;
        public static final int tableRowTotalLabelIPI=0x7f080308;
        public static final int tableRowTotalLabelST=0x7f080309;
        public static final int tableRowTotalNormalPromo=0x7f08030a;
        public static final int tableRowTotalST=0x7f08030b;
        public static final int tableRowTotalval=0x7f08030c;
        public static final int tableRowedtemailfatu=0x7f08030d;
        public static final int tableRowlblRestCompl13=0x7f08030e;
        public static final int tableRowlblemailfatu=0x7f08030f;
        public static final int tableTimeoutLabel=0x7f080310;
        public static final int tableTimeoutSpin=0x7f080311;
        public static final int tabnomeProd=0x7f080312;
        public static final int tbNovaConfiguracao=0x7f080313;
        public static final int tblEmpresa=0x7f080314;
        public static final int textSeparator=0x7f080315;
        public static final int textSeparator1=0x7f080316;
        public static final int textSeparator2=0x7f080317;
        public static final int textVieEmailFaturamento=0x7f080318;
        public static final int textView1=0x7f080319;
        public static final int textView2=0x7f08031a;
        public static final int textViewAbaFinanceiro=0x7f08031b;
        public static final int textViewAbaPedido=0x7f08031c;
        public static final int textViewAbaPedidoDado=0x7f08031d;
        public static final int textViewAbaPrincipal=0x7f08031e;
        public static final int textViewAbaProdutos=0x7f08031f;
        public static final int textViewAbaProdutosSp=0x7f080320;
        public static final int textViewAbaUrl=0x7f080321;
        public static final int textViewAniversario=0x7f080322;
        public static final int textViewAviso=0x7f080323;
        public static final int textViewBairro=0x7f080324;
        public static final int textViewCargo=0x7f080325;
        public static final int textViewCelularContato=0x7f080326;
        public static final int textViewCep=0x7f080327;
        public static final int textViewCidade=0x7f080328;
        public static final int textViewCodigo=0x7f080329;
        public static final int textViewCodigoBarras=0x7f08032a;
        public static final int textViewCodigoVendedor=0x7f08032b;
        public static final int textViewCondicao=0x7f08032c;
        public static final int textViewConsultaFlw=0x7f08032d;
        public static final int textViewContatos=0x7f08032e;
        public static final int textViewDadosCli=0x7f08032f;
        public static final int textViewDadosContatos=0x7f080330;
        public static final int textViewDadosDesc=0x7f080331;
        public static final int textViewDadosMotivo=0x7f080332;
        public static final int textViewDadosObservacaoFlw=0x7f080333;
        public static final int textViewDadosOcorrencia=0x7f080334;
        public static final int textViewDadosPedidoAc=0x7f080335;
        public static final int textViewDadosTelfone=0x7f080336;
        public static final int textViewDadosVisita=0x7f080337;
        public static final int textViewDadoscli=0x7f080338;
        public static final int textViewDadoscliProd=0x7f080339;
        public static final int textViewDadoscliProsp=0x7f08033a;
        public static final int textViewDadoscliSp=0x7f08033b;
        public static final int textViewDadoscliVisit=0x7f08033c;
        public static final int textViewDadoscliente=0x7f08033d;
        public static final int textViewDadosprod=0x7f08033e;
        public static final int textViewData=0x7f08033f;
        public static final int textViewDepartamento=0x7f080340;
        public static final int textViewDescontoVarejo=0x7f080341;
        public static final int textViewDescricao=0x7f080342;
        public static final int textViewEmail=0x7f080343;
        public static final int textViewEmailContato=0x7f080344;
        public static final int textViewEstado=0x7f080345;
        public static final int textViewFantasia=0x7f080346;
        public static final int textViewFax=0x7f080347;
        public static final int textViewFiltro=0x7f080348;
        public static final int textViewFiltroAc=0x7f080349;
        public static final int textViewFiltroCidades=0x7f08034a;
        public static final int textViewFiltroContato=0x7f08034b;
        public static final int textViewFiltroMotivo=0x7f08034c;
        public static final int textViewFiltroOcorrencia=0x7f08034d;
        public static final int textViewFiltroProspeccao=0x7f08034e;
        public static final int textViewFiltroSp=0x7f08034f;
        public static final int textViewFiltroVisita=0x7f080350;
        public static final int textViewFone=0x7f080351;
        public static final int textViewGupo=0x7f080352;
        public static final int textViewHobby=0x7f080353;
        public static final int textViewLinha=0x7f080354;
        public static final int textViewMaxDescAtacado=0x7f080355;
        public static final int textViewMenu=0x7f080356;
        public static final int textViewMenu1=0x7f080357;
        public static final int textViewMotivo=0x7f080358;
        public static final int textViewNome=0x7f080359;
        public static final int textViewNomeCliente=0x7f08035a;
        public static final int textViewNomeMarca=0x7f08035b;
        public static final int textViewNumero=0x7f08035c;
        public static final int textViewNumeroSp=0x7f08035d;
        public static final int textViewObsTarefa=0x7f08035e;
        public static final int textViewObservacao=0x7f08035f;
        public static final int textViewOcorrencia=0x7f080360;
        public static final int textViewPedidoFlw=0x7f080361;
        public static final int textViewPerc=0x7f080362;
        public static final int textViewPromocao=0x7f080363;
        public static final int textViewQtdeMinAtacado=0x7f080364;
        public static final int textViewQtdeMinVarejo=0x7f080365;
        public static final int textViewQuantidade=0x7f080366;
        public static final int textViewRazaoSocial=0x7f080367;
        public static final int textViewRest14=0x7f080368;
        public static final int textViewRestExterno05=0x7f080369;
        public static final int textViewRestLocal08=0x7f08036a;
        public static final int textViewRestLocal10=0x7f08036b;
        public static final int textViewSenhaVendedor=0x7f08036c;
        public static final int textViewSituacaoEnvioVisita=0x7f08036d;
        public static final int textViewStatus=0x7f08036e;
        public static final int textViewSubtotal=0x7f08036f;
        public static final int textViewTelResidencial=0x7f080370;
        public static final int textViewTelaGeraVisita=0x7f080371;
        public static final int textViewTime=0x7f080372;
        public static final int textViewTipo=0x7f080373;
        public static final int textViewTipoFiltro=0x7f080374;
        public static final int textViewTipoGerar=0x7f080375;
        public static final int textViewTitulo=0x7f080376;
        public static final int textViewTotal=0x7f080377;
        public static final int textViewTotalBrutoItens=0x7f080378;
        public static final int textViewTotalDescItens=0x7f080379;
        public static final int textViewTotalNormal=0x7f08037a;
        public static final int textViewTotalPromocional=0x7f08037b;
        public static final int textViewURL=0x7f08037c;
        public static final int textViewURLServ=0x7f08037d;
        public static final int textViewValor=0x7f08037e;
        public static final int textViewVarejo=0x7f08037f;
        public static final int textViewVisita=0x7f080380;
        public static final int textViewVisitaAgenda=0x7f080381;
        public static final int textViewcpfcelular=0x7f080382;
        public static final int textViewcpfcnpj=0x7f080383;
        public static final int textViewcpfcnpjCliente=0x7f080384;
        public static final int textViewcpfcnpjCont=0x7f080385;
        public static final int textViewcpfcnpjDado=0x7f080386;
        public static final int textViewpercdesc=0x7f080387;
        public static final int textViewvaldesc=0x7f080388;
        public static final int timePickerVisita=0x7f080389;
        public static final int top=0x7f08038a;
        public static final int triangle=0x7f08038b;
        public static final int tvCondicaoPagamento=0x7f08038c;
        public static final int tvCondicaoPagamentoSp=0x7f08038d;
        public static final int tvEstoqueAtual=0x7f08038e;
        public static final int tvVersao=0x7f08038f;
        public static final int txtAppName=0x7f080390;
        public static final int txtAvisoProduto=0x7f080391;
        public static final int txtCadastraOcorrencia=0x7f080392;
        public static final int txtConfiguracao=0x7f080393;
        public static final int txtFlexivel=0x7f080394;
        public static final int txtLabelEspaco=0x7f080395;
        public static final int txtLabelPedido=0x7f080396;
        public static final int txtNomeBar=0x7f080397;
        public static final int txtOutro=0x7f080398;
        public static final int txtProgress=0x7f080399;
        public static final int txtQuilometAtualParada=0x7f08039a;
        public static final int txtTabela=0x7f08039b;
        public static final int txtTextoView1=0x7f08039c;
        public static final int txtUltPedido=0x7f08039d;
        public static final int underline=0x7f08039e;
        public static final int view_pager=0x7f08039f;
        public static final int vw1=0x7f0803a0;
        public static final int year_container=0x7f0803a1;
        public static final int year_display=0x7f0803a2;
        public static final int year_minus=0x7f0803a3;
        public static final int year_plus=0x7f0803a4;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f090000;
    }
    public static final class layout {
        public static final int activity_main=0x7f0a0000;
        public static final int datepicker=0x7f0a0001;
        public static final int fragment_home=0x7f0a0002;
        public static final int griditenspedido=0x7f0a0003;
        public static final int griditenspedidobkp=0x7f0a0004;
        public static final int groupindicatormenunegocios=0x7f0a0005;
        public static final int image=0x7f0a0006;
        public static final int listrowmultatualizardados=0x7f0a0007;
        public static final int listviewacompanhamentopedido=0x7f0a0008;
        public static final int listviewconsultaagendavisita=0x7f0a0009;
        public static final int listviewconsultacidades=0x7f0a000a;
        public static final int listviewconsultaclientes=0x7f0a000b;
        public static final int listviewconsultaclientesfantasia=0x7f0a000c;
        public static final int listviewconsultaclientesprospec=0x7f0a000d;
        public static final int listviewconsultaclientesrazao=0x7f0a000e;
        public static final int listviewconsultacontato=0x7f0a000f;
        public static final int listviewconsultafinanceiro=0x7f0a0010;
        public static final int listviewconsultaformapagamento=0x7f0a0011;
        public static final int listviewconsultamotivoocorrencia=0x7f0a0012;
        public static final int listviewconsultaobservacaopedido=0x7f0a0013;
        public static final int listviewconsultaocorrencia=0x7f0a0014;
        public static final int listviewconsultapedidos=0x7f0a0015;
        public static final int listviewconsultaprodutos=0x7f0a0016;
        public static final int listviewconsultaprodutossimples=0x7f0a0017;
        public static final int listviewgeraagendacliente=0x7f0a0018;
        public static final int listviewmultatualizardados=0x7f0a0019;
        public static final int listviewobservacaopedido=0x7f0a001a;
        public static final int listviewpedidolinhadetalhe=0x7f0a001b;
        public static final int listviewpedidolinhamestre=0x7f0a001c;
        public static final int popuptelaconsultaprodutos=0x7f0a001d;
        public static final int promptstelaparametros=0x7f0a001e;
        public static final int quickactiongridtelaitenspedido=0x7f0a001f;
        public static final int quickactionitemtelaitenspedido=0x7f0a0020;
        public static final int rowgridbackup=0x7f0a0021;
        public static final int timepicker=0x7f0a0022;
        public static final int vp_image=0x7f0a0023;
        public static final int xmlabertura=0x7f0a0024;
        public static final int xmlacompanhamentopedido=0x7f0a0025;
        public static final int xmladapterview=0x7f0a0026;
        public static final int xmlbackup=0x7f0a0027;
        public static final int xmlconfirmageravisita=0x7f0a0028;
        public static final int xmlconsultaagendavisita=0x7f0a0029;
        public static final int xmlconsultacidades=0x7f0a002a;
        public static final int xmlconsultaclientes=0x7f0a002b;
        public static final int xmlconsultaclientesagenda=0x7f0a002c;
        public static final int xmlconsultaclientesprospeccao=0x7f0a002d;
        public static final int xmlconsultacontatos=0x7f0a002e;
        public static final int xmlconsultafinanceiro=0x7f0a002f;
        public static final int xmlconsultaformapagamento=0x7f0a0030;
        public static final int xmlconsultamovitoocorrencia=0x7f0a0031;
        public static final int xmlconsultaobservacaopedido=0x7f0a0032;
        public static final int xmlconsultaocorrencia=0x7f0a0033;
        public static final int xmlconsultapedidos=0x7f0a0034;
        public static final int xmlconsultaproduto=0x7f0a0035;
        public static final int xmlconsultaprodutosimples=0x7f0a0036;
        public static final int xmldadosclientes=0x7f0a0037;
        public static final int xmldadoscontatos=0x7f0a0038;
        public static final int xmldadosprodutos=0x7f0a0039;
        public static final int xmldadosvisita=0x7f0a003a;
        public static final int xmldialogdatepicker=0x7f0a003b;
        public static final int xmlempresa=0x7f0a003c;
        public static final int xmlenviarclienteprospeccao=0x7f0a003d;
        public static final int xmlexecsql=0x7f0a003e;
        public static final int xmlimportaragendavisita=0x7f0a003f;
        public static final int xmlimportarobservacaopedido=0x7f0a0040;
        public static final int xmlimportarocorrencia=0x7f0a0041;
        public static final int xmlimportarpedidos=0x7f0a0042;
        public static final int xmlitenspedido=0x7f0a0043;
        public static final int xmlitenspedidobkp=0x7f0a0044;
        public static final int xmljornadatrabalho=0x7f0a0045;
        public static final int xmlleitorjson=0x7f0a0046;
        public static final int xmlmenunegocios=0x7f0a0047;
        public static final int xmlmenuprincipal=0x7f0a0048;
        public static final int xmlmsgtransparente=0x7f0a0049;
        public static final int xmlobservacaopedido=0x7f0a004a;
        public static final int xmlocorrencia=0x7f0a004b;
        public static final int xmlparadas=0x7f0a004c;
        public static final int xmlparametros=0x7f0a004d;
        public static final int xmlpedido=0x7f0a004e;
        public static final int xmlpedidobkp=0x7f0a004f;
        public static final int xmlpedidolinhadetalhe=0x7f0a0050;
        public static final int xmlpedidolinhamestre=0x7f0a0051;
        public static final int xmlpedidoprincipal=0x7f0a0052;
        public static final int xmlprogressbar=0x7f0a0053;
        public static final int xmlrestore=0x7f0a0054;
        public static final int xmlscrollview=0x7f0a0055;
        public static final int xmlsobre=0x7f0a0056;
        public static final int xmlsobrelandscape=0x7f0a0057;
        public static final int xmltextoview=0x7f0a0058;
    }
    public static final class menu {
        public static final int activity_tela_backup=0x7f0b0000;
        public static final int xmlrestore=0x7f0b0001;
    }
    public static final class string {
        public static final int allow=0x7f0c0000;
        public static final int app_name=0x7f0c0001;
        public static final int application_error=0x7f0c0002;
        public static final int billTotal=0x7f0c0003;
        public static final int botao_atualizar=0x7f0c0004;
        public static final int button_label=0x7f0c0005;
        public static final int buy_button=0x7f0c0006;
        public static final int checkbox_text=0x7f0c0007;
        public static final int custom=0x7f0c0008;
        public static final int description=0x7f0c0009;
        public static final int dont_allow=0x7f0c000a;
        public static final int hello=0x7f0c000b;
        public static final int hello_world=0x7f0c000c;
        public static final int list_item=0x7f0c000d;
        public static final int main_no_items=0x7f0c000e;
        public static final int menu_settings=0x7f0c000f;
        public static final int msg_cidade=0x7f0c0010;
        public static final int msg_cliente=0x7f0c0011;
        public static final int msg_codigo_barra=0x7f0c0012;
        public static final int msg_condicao=0x7f0c0013;
        public static final int msg_env_flexivel=0x7f0c0014;
        public static final int msg_estado=0x7f0c0015;
        public static final int msg_financeiro=0x7f0c0016;
        public static final int msg_flexivel=0x7f0c0017;
        public static final int msg_followup=0x7f0c0018;
        public static final int msg_foto_produto=0x7f0c0019;
        public static final int msg_grupo_cliente=0x7f0c001a;
        public static final int msg_itens_pedido=0x7f0c001b;
        public static final int msg_itens_pedido_linha=0x7f0c001c;
        public static final int msg_linha=0x7f0c001d;
        public static final int msg_motivo=0x7f0c001e;
        public static final int msg_ocorrencia=0x7f0c001f;
        public static final int msg_pedido=0x7f0c0020;
        public static final int msg_pedido_envio=0x7f0c0021;
        public static final int msg_pedido_linha=0x7f0c0022;
        public static final int msg_pedido_retorno=0x7f0c0023;
        public static final int msg_preco_master_cliente=0x7f0c0024;
        public static final int msg_produto=0x7f0c0025;
        public static final int msg_regiao=0x7f0c0026;
        public static final int msg_rel_empresalinha=0x7f0c0027;
        public static final int msg_rel_pedidolinha=0x7f0c0028;
        public static final int msg_rota=0x7f0c0029;
        public static final int msg_vendedor=0x7f0c002a;
        public static final int msg_visita=0x7f0c002b;
        public static final int planet_prompt=0x7f0c002c;
        public static final int quit_button=0x7f0c002d;
        public static final int retry_button=0x7f0c002e;
        public static final int selected=0x7f0c002f;
        public static final int tip=0x7f0c0030;
        public static final int title_activity_tela_backup=0x7f0c0031;
        public static final int title_activity_tela_leitor_json=0x7f0c0032;
        public static final int title_activity_tela_restore=0x7f0c0033;
        public static final int total=0x7f0c0034;
        public static final int unlicensed_dialog_body=0x7f0c0035;
        public static final int unlicensed_dialog_retry_body=0x7f0c0036;
        public static final int unlicensed_dialog_title=0x7f0c0037;
        public static final int versao_sistema=0x7f0c0038;
        public static final int zero=0x7f0c0039;
    }
    public static final class style {
        public static final int ButtonText=0x7f0d0000;
        public static final int estiloCis=0x7f0d0001;
    }
    public static final class styleable {
        /**
         Attributes that can be used with a CirclePageIndicator.
           @see #CirclePageIndicator_android_background
           @see #CirclePageIndicator_android_orientation
           @see #CirclePageIndicator_centered
           @see #CirclePageIndicator_fillColor
           @see #CirclePageIndicator_pageColor
           @see #CirclePageIndicator_radius
           @see #CirclePageIndicator_snap
           @see #CirclePageIndicator_strokeColor
           @see #CirclePageIndicator_strokeWidth
         */
        public static final int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f030000, 0x7f030005, 0x7f03000f, 
            0x7f030010, 0x7f030013, 0x7f030014, 0x7f030015
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name android:background
        */
        public static final int CirclePageIndicator_android_background = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name android:orientation
        */
        public static final int CirclePageIndicator_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#centered}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:centered
        */
        public static final int CirclePageIndicator_centered = 2;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#fillColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:fillColor
        */
        public static final int CirclePageIndicator_fillColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#pageColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:pageColor
        */
        public static final int CirclePageIndicator_pageColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#radius}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:radius
        */
        public static final int CirclePageIndicator_radius = 5;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#snap}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:snap
        */
        public static final int CirclePageIndicator_snap = 6;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#strokeColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:strokeColor
        */
        public static final int CirclePageIndicator_strokeColor = 7;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#strokeWidth}
          attribute's value can be found in the {@link #CirclePageIndicator} array.

          @attr name com.norretec:strokeWidth
        */
        public static final int CirclePageIndicator_strokeWidth = 8;
        /**
         Attributes that can be used with a LinePageIndicator.
           @see #LinePageIndicator_android_background
           @see #LinePageIndicator_centered
           @see #LinePageIndicator_gapWidth
           @see #LinePageIndicator_lineWidth
           @see #LinePageIndicator_selectedColor
           @see #LinePageIndicator_strokeWidth
           @see #LinePageIndicator_unselectedColor
         */
        public static final int[] LinePageIndicator = {
            0x010100d4, 0x7f030000, 0x7f03000c, 0x7f03000e, 0x7f030012, 
            0x7f030015, 0x7f030018
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name android:background
        */
        public static final int LinePageIndicator_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#centered}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:centered
        */
        public static final int LinePageIndicator_centered = 1;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#gapWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:gapWidth
        */
        public static final int LinePageIndicator_gapWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#lineWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:lineWidth
        */
        public static final int LinePageIndicator_lineWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#selectedColor}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:selectedColor
        */
        public static final int LinePageIndicator_selectedColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#strokeWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:strokeWidth
        */
        public static final int LinePageIndicator_strokeWidth = 5;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#unselectedColor}
          attribute's value can be found in the {@link #LinePageIndicator} array.

          @attr name com.norretec:unselectedColor
        */
        public static final int LinePageIndicator_unselectedColor = 6;
        /**
         Attributes that can be used with a TitlePageIndicator.
           @see #TitlePageIndicator_android_background
           @see #TitlePageIndicator_android_textColor
           @see #TitlePageIndicator_android_textSize
           @see #TitlePageIndicator_clipPadding
           @see #TitlePageIndicator_footerColor
           @see #TitlePageIndicator_footerIndicatorHeight
           @see #TitlePageIndicator_footerIndicatorStyle
           @see #TitlePageIndicator_footerIndicatorUnderlinePadding
           @see #TitlePageIndicator_footerLineHeight
           @see #TitlePageIndicator_footerPadding
           @see #TitlePageIndicator_linePosition
           @see #TitlePageIndicator_selectedBold
           @see #TitlePageIndicator_selectedColor
           @see #TitlePageIndicator_titlePadding
           @see #TitlePageIndicator_topPadding
         */
        public static final int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f030001, 0x7f030006, 
            0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 
            0x7f03000d, 0x7f030011, 0x7f030012, 0x7f030016, 0x7f030017
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name android:textSize
        */
        public static final int TitlePageIndicator_android_textSize = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name android:textColor
        */
        public static final int TitlePageIndicator_android_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name android:background
        */
        public static final int TitlePageIndicator_android_background = 2;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#clipPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:clipPadding
        */
        public static final int TitlePageIndicator_clipPadding = 3;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerColor
        */
        public static final int TitlePageIndicator_footerColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerIndicatorHeight}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerIndicatorHeight
        */
        public static final int TitlePageIndicator_footerIndicatorHeight = 5;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerIndicatorStyle}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerIndicatorStyle
        */
        public static final int TitlePageIndicator_footerIndicatorStyle = 6;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerIndicatorUnderlinePadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerIndicatorUnderlinePadding
        */
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerLineHeight}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerLineHeight
        */
        public static final int TitlePageIndicator_footerLineHeight = 8;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#footerPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:footerPadding
        */
        public static final int TitlePageIndicator_footerPadding = 9;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#linePosition}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:linePosition
        */
        public static final int TitlePageIndicator_linePosition = 10;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#selectedBold}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:selectedBold
        */
        public static final int TitlePageIndicator_selectedBold = 11;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#selectedColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:selectedColor
        */
        public static final int TitlePageIndicator_selectedColor = 12;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#titlePadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:titlePadding
        */
        public static final int TitlePageIndicator_titlePadding = 13;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#topPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.

          @attr name com.norretec:topPadding
        */
        public static final int TitlePageIndicator_topPadding = 14;
        /**
         Attributes that can be used with an UnderlinePageIndicator.
           @see #UnderlinePageIndicator_android_background
           @see #UnderlinePageIndicator_fadeDelay
           @see #UnderlinePageIndicator_fadeLength
           @see #UnderlinePageIndicator_fades
           @see #UnderlinePageIndicator_selectedColor
         */
        public static final int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f030002, 0x7f030003, 0x7f030004, 0x7f030012
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.

          @attr name android:background
        */
        public static final int UnderlinePageIndicator_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#fadeDelay}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.

          @attr name com.norretec:fadeDelay
        */
        public static final int UnderlinePageIndicator_fadeDelay = 1;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#fadeLength}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.

          @attr name com.norretec:fadeLength
        */
        public static final int UnderlinePageIndicator_fadeLength = 2;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#fades}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.

          @attr name com.norretec:fades
        */
        public static final int UnderlinePageIndicator_fades = 3;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#selectedColor}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.

          @attr name com.norretec:selectedColor
        */
        public static final int UnderlinePageIndicator_selectedColor = 4;
        /**
         Attributes that can be used with a ViewPagerIndicator.
           @see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
           @see #ViewPagerIndicator_vpiIconPageIndicatorStyle
           @see #ViewPagerIndicator_vpiLinePageIndicatorStyle
           @see #ViewPagerIndicator_vpiTabPageIndicatorStyle
           @see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
           @see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
         */
        public static final int[] ViewPagerIndicator = {
            0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 
            0x7f03001e
        };
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiCirclePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiCirclePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiIconPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiIconPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiLinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiLinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiTabPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiTabPageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiTitlePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiTitlePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        /**
          <p>This symbol is the offset where the {@link com.norretec.R.attr#vpiUnderlinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.

          @attr name com.norretec:vpiUnderlinePageIndicatorStyle
        */
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    };
}
