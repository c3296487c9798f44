#!/usr/bin/env python3
"""Stand-in for the company's sync server (the REST server the app calls under
/datasnap/rest/TServerMethodsCisVenda/), for running and testing the app here.

    python3 stubs/servidor.py PORT [DATA_FILE]

Listens on 127.0.0.1:PORT. It starts from its seed data (stubs/dados.json: one company with its
server password, sellers, products, clients, ...) and keeps in memory what the app posts while it
runs (orders, clients, flexivel, visits, occurrences, notes, journeys, stops, backups). The calls
and the JSON shapes are the ones the app's code makes and reads (see the com.norretec.json classes
and util/RestClient).
"""
import json
import os
import re
import sys
import threading
import time
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

BASE = "/datasnap/rest/TServerMethodsCisVenda/"
PASTA = os.path.dirname(os.path.abspath(__file__))


class Recusa(Exception):
    """A request the server refuses: answered with this status and {"error": msg}."""

    def __init__(self, status, msg):
        super().__init__(msg)
        self.status = status


def agora():
    return time.time()


class Servidor:
    def __init__(self, arquivo):
        with open(arquivo, encoding="utf-8") as f:
            self.empresas = json.load(f)["empresas"]
        self.trava = threading.Lock()
        self.proximo_numero = 5001
        for cnpj, emp in self.empresas.items():
            emp["cnpj"] = cnpj
            for p in emp["pedidos"]:
                # Orders in the seed data were taken at the office: the seller has yet to import them.
                p["_importado"] = False
                p["_escritorio"] = True
                p["EMPRESAID"] = cnpj
                for i in p["ITENS"]:
                    i.setdefault("PEDIDO_ID", p["PEDIDO_ID"])
                    i["EMPRESAID"] = cnpj
            for k in ("visitas", "ocorrencias", "observacoes", "jornadas", "paradas", "historicoFlexivel"):
                emp.setdefault(k, [])
            emp.setdefault("backups", {})

    # ---------------------------------------------------------------- access

    def empresa(self, cnpj, senha, post=False):
        emp = self.empresas.get(cnpj.replace("=", "/"))
        # RestClient upper-cases every POST body, the password with it.
        if emp is None or (emp["senha"].upper() != senha.upper() if post else emp["senha"] != senha):
            raise Recusa(401, "Empresa ou senha do servidor invalida")
        return emp

    @staticmethod
    def desde(marca):
        """The last-update stamp dd=MM=yyyyPHHHmmHss as a time, or None for "" (import: all)."""
        if marca == "":
            return None
        try:
            return datetime.strptime(marca, "%d=%m=%YP%HH%MH%S").timestamp()
        except ValueError:
            raise Recusa(400, "Data de atualizacao invalida: " + marca)

    @staticmethod
    def alterados(lista, desde):
        # Seed rows count as older than any stamp; rows the app posted carry their time.
        if desde is None:
            return list(lista)
        return [r for r in lista if r.get("_alterado", 0) >= desde]

    # ---------------------------------------------------------------- answers

    @staticmethod
    def limpo(reg):
        return {k: v for k, v in reg.items() if not k.startswith("_")}

    @classmethod
    def pagina(cls, lista, itens):
        return {"result": [{"fields": {"PaginasRestantes": 0, "QuantidadeRetorno": len(itens),
                                       lista: {"fields": {"FItems": [{"fields": cls.limpo(i)} for i in itens]}}}}]}

    @staticmethod
    def valor(v):
        return {"result": [v]}

    # ---------------------------------------------------------------- lookups

    @staticmethod
    def cliente_de(emp, codigo):
        for c in emp["clientes"]:
            if c["CodigoCliente"] == codigo:
                return c
        return None

    @staticmethod
    def cliente_servido(c):
        r = Servidor.limpo(c)
        r["ContatoCliente"] = {"fields": {"FItems": [{"fields": x} for x in c.get("Contatos", [])]}}
        del r["Contatos"]
        return r

    @staticmethod
    def produto_de(emp, produto_id):
        for p in emp["produtos"]:
            if p["produto_id"] == str(produto_id):
                return p
        return None

    @staticmethod
    def pedido_de(emp, pedido_id):
        for p in emp["pedidos"]:
            if p["PEDIDO_ID"] == pedido_id:
                return p
        return None

    @staticmethod
    def data(s):
        """dd/MM/yyyy or dd=MM=yyyy (as the app sends dates in a path) as a date; None if blank."""
        s = s.replace("=", "/").strip()
        return datetime.strptime(s, "%d/%m/%Y").date() if s else None

    @staticmethod
    def campo_vm(chave):
        """A posted (upper-cased) model field as the server's view names it: PEDIDO_ID -> FPedido_Id."""
        especiais = {"EMPRESAID": "FEmpresa_id", "TIPOORCAMENTO": "FTipo_orcamento"}
        if chave in especiais:
            return especiais[chave]
        return "F" + "_".join(p.capitalize() for p in chave.split("_"))

    @classmethod
    def vm(cls, reg):
        r = {}
        for k, v in cls.limpo(reg).items():
            if k == "ITENS" or isinstance(v, (dict, list)):
                continue
            if isinstance(v, str) and re.fullmatch(r"\d{4}-\d{2}-\d{2}", v):
                v = v[8:10] + "/" + v[5:7] + "/" + v[0:4]
            r[cls.campo_vm(k)] = v
        return r

    def pedidos_do_vendedor(self, emp, vendedor, dini="", dfim="", desde=None):
        ini, fim = self.data(dini), self.data(dfim)
        ret = []
        for p in self.alterados(emp["pedidos"], desde):
            if p["_vendedor"] != vendedor:
                continue
            try:
                d = self.data(p.get("DATAPEDIDO", ""))
            except ValueError:
                d = None
            if (ini and (d is None or d < ini)) or (fim and (d is None or d > fim)):
                continue
            ret.append(p)
        return ret

    def itens_vm(self, emp, pedidos):
        itens = []
        for p in pedidos:
            for i in p["ITENS"]:
                r = self.vm(i)
                prod = self.produto_de(emp, i.get("PRODUTO_ID", ""))
                r["FLinha_id"] = prod["linha_id"] if prod else ""
                itens.append(r)
        return itens

    # ---------------------------------------------------------------- GET

    def get(self, metodo, s):
        """s: the path segments after the method name. HttpClient folds "//" into "/", so an empty
        segment (the device id when the device gives none, the dates item 16 leaves blank) may be
        missing: what follows the company and password is told apart by its form (=seller, stamp,
        dates) or taken from the end."""
        seg = lambda n: s[n] if len(s) > n else ""
        emp = self.empresa(seg(0), seg(1))
        resto = [x for x in s[2:] if x != ""]
        ultimo = resto[-1] if resto else ""
        desde = self.desde(next((x for x in resto if re.fullmatch(r"\d\d=\d\d=\d{4}P\d\dH\d\dH\d\d", x)), ""))
        datas = [x for x in resto if re.fullmatch(r"\d\d=\d\d=\d{4}", x)] + ["", ""]
        n = next((n for n, x in enumerate(resto) if x.startswith("=")), None)
        igual = resto[n][1:] if n is not None else ""
        apos_igual = resto[n + 1] if n is not None and len(resto) > n + 1 else ""
        vendedor = seg(2)  # where the path has no device id, the seller follows the password
        lista = {
            "getAllCondicaoPagamento": ("ListaCondicaoPagamento", "condicoesPagamento"),
            "getAllProduto": ("ListaProdutos", "produtos"),
            "getAllFoto": ("ListaFoto", "fotos"),
            "getAllLinha": ("ListaLinha", "linhas"),
            "getAllCodigoBarra": ("ListaCodigoBarra", "codigosBarra"),
            "getAllGrupoCliente": ("ListaGrupoCliente", "gruposCliente"),
            "GetAllMotivoOcorrencia": ("ListaMotivoOcorrencia", "motivosOcorrencia"),
            "getAllCidade": ("ListaCidade", "cidades"),
            "getAllRegiao": ("ListaRegiao", "regioes"),
            "getAllEstado": ("ListaEstado", "estados"),
            "getAllRota": ("ListaRota", "rotas"),
            "getAllPrecoMasterCliente": ("ListaPrecoMasterCliente", "precosMaster"),
        }
        # company/password/device/stamp
        if metodo in lista:
            nome, chave = lista[metodo]
            return self.pagina(nome, self.alterados(emp[chave], desde))
        if metodo == "getAllEmpresaLinha":  # company/password/device
            return self.pagina("ListaEmpresaLinha", emp["empresaLinhas"])
        if metodo == "getVendedorId":  # company/password/device/=seller
            v = [x for x in emp["vendedores"] if x["Vendedor_id"] == igual]
            return {"result": [{"fields": x} for x in v]}
        if metodo == "getAllCliente":  # company/password/device/=seller/stamp
            cli = [c for c in self.alterados(emp["clientes"], desde) if c["_vendedor"] == igual]
            return self.pagina("ListaClientes", [self.cliente_servido(c) for c in cli])
        if metodo == "getClienteId":  # company/password/device/=cgc/compl
            c = self.cliente_de(emp, igual + apos_igual)
            return {"result": [{"fields": self.cliente_servido(c)}] if c else []}
        if metodo == "getAllFlexivel":  # company/password/device/seller
            f = [x for x in emp["flexivel"] if x["FVendedor_id"] == ultimo]
            if not f:
                # The seller holds no flexivel here: id "0" tells the app so.
                f = [{"FFlexivel_id": "0", "FVendedor_id": ultimo, "FValor_disponibilizado": 0.0,
                      "FValor_flexivel": 0.0, "FData_atualizacao": ""}]
            return self.pagina("ListaFlexivel", f)
        if metodo == "getAllFinanceiro":  # company/password/seller/stamp
            tit = []
            for t in self.alterados(emp["financeiro"], desde):
                codigo = re.sub(r"\D", "", t["FCadastro_Id"]) + t["FCompl_Cadastro_Id"].zfill(2)
                c = self.cliente_de(emp, codigo)
                if c and c["_vendedor"] == vendedor:
                    tit.append(t)
            return self.pagina("ListaVwFinanceiroVendamais", tit)
        if metodo in ("getAllPedidoLinha", "getAllPedidos"):
            # company/password/seller/start/end[/stamp]
            ped = self.pedidos_do_vendedor(emp, vendedor, datas[0], datas[1], desde)
            with self.trava:
                for p in ped:
                    p["_importado"] = True
            return self.pagina("ListaVmPedido", [self.vm(p) for p in ped])
        if metodo in ("getAllItensPedidoLinha", "getAllItensPedido"):
            ped = self.pedidos_do_vendedor(emp, vendedor, datas[0], datas[1], desde)
            return self.pagina("ListaVmItenspedido", self.itens_vm(emp, ped))
        if metodo == "verifiquePedidoIncluido":  # company/password/device/=order
            p = self.pedido_de(emp, igual)
            return self.valor(p["PEDIDOIDSERVIDOR"] if p else "0")
        if metodo == "ExcluirPedido":  # company/password/device/=order
            with self.trava:
                p = self.pedido_de(emp, igual)
                if p is not None and p.get("_escritorio"):
                    # Recorded at the office: it is no longer the seller's to delete.
                    return self.valor("G")
                if p is not None:
                    emp["pedidos"].remove(p)
            return self.valor("E")
        if metodo == "getPedidosHaImportar":  # company/password/seller
            n = len([p for p in emp["pedidos"] if p["_vendedor"] == vendedor and not p["_importado"]])
            if n == 0:
                msg = "Nao existem pedidos a importar."
            elif n == 1:
                msg = "Existe 1 pedido a importar."
            else:
                msg = "Existem %d pedidos a importar." % n
            return self.valor({"MSG": msg})
        if metodo == "getEstoqueRealId":  # company/password/device/product
            p = self.produto_de(emp, ultimo)
            return {"result": [{"fields": {"FEstoque_disponivel": p["quantidade"] if p else 0}}]}
        backups = {"getAllBackupClientes": ("ListaVmClientes", "Clientes"),
                   "getAllBackupFlexivel": ("ListaVmFlexivel", "Flexivel"),
                   "getAllBackupHistFlexivel": ("ListaVmHistoricoFlexivel", "HistFlexivel"),
                   "getAllBackupPedido": ("ListaVmPedido", "Pedido"),
                   "getAllBackupItensPedido": ("ListaVmItenspedido", "ItensPedido")}
        if metodo in backups:  # company/password/seller
            nome, tipo = backups[metodo]
            itens = emp["backups"].get((tipo, vendedor), [])
            return self.pagina(nome, [self.vm(i) for i in itens])
        if metodo == "GetAllAgendaVisita":  # company/password/seller/start/end
            ini, fim = self.data(datas[0]), self.data(datas[1])
            vis = []
            for v in emp["visitas"]:
                d = self.data(v["DataVisita"]) if re.fullmatch(r"\d\d/\d\d/\d{4}", v["DataVisita"]) else None
                if v["_vendedor"] == vendedor and not ((ini and d and d < ini) or (fim and d and d > fim)):
                    vis.append(v)
            return self.pagina("ListaAgendaVisita", vis)
        if metodo == "GetAllOcorrencia":  # company/password/seller/update/client
            oco = [o for o in emp["ocorrencias"] if o["_vendedor"] == vendedor
                   and (seg(4) == "" or o["CadastroID"] == seg(4))]
            return self.pagina("ListaOcorrencia", oco)
        if metodo == "GetAllObservacaoPedido":  # company/password/seller/operation/date
            inicio = self.data(datas[0])
            obs = []
            for o in emp["observacoes"]:
                try:
                    d = self.data(o["DataCadastro"])
                except ValueError:
                    d = None
                if o["_vendedor"] == vendedor and not (inicio and d and d < inicio):
                    obs.append(o)
            return self.pagina("ListaObservacao", obs)
        raise Recusa(404, "Metodo desconhecido: " + metodo)

    # ---------------------------------------------------------------- POST

    @staticmethod
    def decodificar(v):
        """Undoes Util.ajustarObservacaoEnvio (each of \\ / % & $ ' " = < > sent as its code between '¬')."""
        if isinstance(v, dict):
            return {k: Servidor.decodificar(x) for k, x in v.items()}
        if isinstance(v, list):
            return [Servidor.decodificar(x) for x in v]
        if isinstance(v, str):
            return re.sub("\u00ac(10|[1-9])\u00ac", lambda m: "\\/%&$'\"=<>"[int(m.group(1)) - 1], v)
        return v

    @staticmethod
    def mapear(reg, campos, nomes=None):
        """Posted model fields (upper-cased) under the names the server's GETs serve them by."""
        nomes = nomes or {}
        r = {}
        for c in campos:
            v = reg.get(nomes.get(c, c.upper()))
            r[c] = "" if v is None else v
        return r

    CAMPOS_CLIENTE = ["CodigoCliente", "CadCGCId", "RazaoSocial", "NomeFantasia", "DataVencAlvara", "TabelaPreco",
                      "LimiteCredito", "Endereco", "Bairro", "CidadeId", "CEP", "Telefone", "FAX", "EMAIL",
                      "PortadorId", "CodigoGrupo", "CondicaoId", "DescontoPadrao", "Hospital", "Suspenso",
                      "OrgaoPublico", "FoneDados", "StatusCliente", "Situacao", "Observacao", "AvisoVendas",
                      "CliAux1", "CliAux2", "Promocao", "Portado2Id", "PercentualMaxima", "DescricaoRegiao",
                      "PercentualPadrao", "InscricaoEstadual", "CodigoClienteSistema", "CodigoClienteGestor",
                      "OverPrice", "TipoPessoa", "VendedorExterno", "RotaId", "RegiaoId", "TipoVenda",
                      "PossuiDebito", "DataCadastro"]
    CAMPOS_CONTATO = ["CadastroId", "Departamento", "Cargo", "TelefoneComercial", "TelefoneResidencial", "Status",
                      "EmailContato", "Hobby", "Time", "Ramal", "DataAniversario", "ComplementoId", "Nome",
                      "TelefoneCelular"]
    CAMPOS_VISITA = ["Codigo", "CadastroID", "ComplCadastroID", "DataReagendamento", "DataVisita", "ExistePedido",
                     "HoraReagendamento", "HoraVisita", "CodigoMotivo", "ObservacaoMotivo", "FuncionarioID", "CEvento",
                     "DataFinalVisita", "COpcao", "CStatus", "ObsVendedor", "Periodicidade", "DiaSemana",
                     "RazaoSocial", "Status", "StatusVisita", "Latitude", "Longitude", "DescricaoVisita", "JornadaID",
                     "Km_cliente", "DataRealVisita", "HoraRealVisita", "PedidoVinculado", "GerouVenda", "PedidoMobile"]
    NOMES_VISITA = {"Codigo": "CODIGOVISITA", "CadastroID": "CADASTRO_ID", "ComplCadastroID": "COMPLCADASTRO",
                    "FuncionarioID": "FUNCIONARIO_ID", "ObsVendedor": "OBSERVACAOVENDEDOR",
                    "JornadaID": "CODIGOJORNADA", "Km_cliente": "KMCLIENTE", "PedidoVinculado": "PEDIDO_ID",
                    "GerouVenda": "GERARVENDA"}
    CAMPOS_OCORRENCIA = ["OcorrenciaID", "DataHora", "FuncionarioID", "CadastroID", "Descricao", "MotivoID", "Ativo",
                         "Acao"]
    NOMES_OCORRENCIA = {"OcorrenciaID": "CODIGOOCORRENCIA", "DataHora": "DATACADASTRO",
                        "FuncionarioID": "FUNCIONARIO_ID", "CadastroID": "CADASTRO_ID", "MotivoID": "MOTIVO_ID",
                        "Acao": "ACAOCORRETIVA"}
    CAMPOS_OBSERVACAO = ["CodigoObservacao", "PedidoId", "ObsPedido", "TipoObservacao", "Faturado", "Ativo",
                         "FuncionarioId", "Visualizado", "TarefaExecutada", "Origem", "DataCadastro",
                         "NomeFuncionario", "DataEdicao"]
    NOMES_OBSERVACAO = {"PedidoId": "PEDIDO_ID", "FuncionarioId": "FUNCIONARIO_ID"}

    @staticmethod
    def guardar(lista, reg, chave):
        """Replaces the row with the same key, or adds it."""
        for n, r in enumerate(lista):
            if r[chave] == reg[chave]:
                lista[n] = reg
                return
        lista.append(reg)

    def guardar_pedido(self, emp, capa, itens, vendedor):
        """Keeps an order; the same PEDIDO_ID sent again keeps its server number."""
        antigo = self.pedido_de(emp, capa["PEDIDO_ID"])
        pedido = dict(capa)
        if antigo is not None:
            pedido["PEDIDOIDSERVIDOR"] = antigo["PEDIDOIDSERVIDOR"]
            emp["pedidos"].remove(antigo)
        else:
            pedido["PEDIDOIDSERVIDOR"] = str(self.proximo_numero)
            self.proximo_numero += 1
        pedido.update({"STATUS_LOC": "V", "EMPRESAID": emp["cnpj"], "_vendedor": vendedor,
                       "_importado": True, "_alterado": agora(), "ITENS": []})
        for i in itens:
            i = dict(i)
            i.update({"PEDIDO_ID": pedido["PEDIDO_ID"], "EMPRESAID": emp["cnpj"]})
            pedido["ITENS"].append(i)
        emp["pedidos"].append(pedido)

    def post(self, metodo, corpo):
        emp = self.empresa(corpo.get("EMPRESA_ID") or "", corpo.get("SENHA_SERVIDOR") or "", post=True)
        vendedor = corpo.get("DEVICE_ID") or ""
        corpo = self.decodificar(corpo)
        with self.trava:
            if metodo == "InserePedido":
                self.guardar_pedido(emp, corpo["CAPAPEDIDO"], corpo.get("ITENSPEDIDO") or [], vendedor)
                return None
            if metodo == "CalcularSubTrib":
                itens = []
                for i in corpo.get("ITENSPEDIDO") or []:
                    p = self.produto_de(emp, i.get("PRODUTOID"))
                    ipi_p, mva, icms = (p["perc_ipi"], p["perc_mva"], p["perc_icms"]) if p else (0, 0, 0)
                    base = (i.get("VLRLIQUIDO") or i.get("TOTALITEM")
                            or (i.get("PRECOUNITARIO") or 0) * (i.get("QUANTIDADE") or 0)) + (i.get("VLRFRETE") or 0)
                    ipi = base * ipi_p / 100
                    st = (base + ipi) * (1 + mva / 100) * icms / 100 - base * icms / 100 if mva else 0.0
                    itens.append({"fields": {"ProdutoId": i.get("PRODUTOID"), "ValorST": round(st, 2),
                                             "ValorIPI": round(ipi, 2)}})
                interno = json.dumps({"fields": {"itens": itens}}, separators=(",", ":"))
                return self.valor(interno)
            if metodo == "ListarEstoqueReal":
                est = []
                for i in corpo.get("ESTOQUEREAL") or []:
                    p = self.produto_de(emp, i.get("PRODUTOID"))
                    est.append({"FProduto_id": str(i.get("PRODUTOID")), "FEstoque_disponivel": p["quantidade"] if p else 0})
                return self.pagina("ListaEstoqueReal", est)
            if metodo == "InsereCliente":
                c = corpo["CLIENTE"]
                cli = self.mapear(c, self.CAMPOS_CLIENTE, {"FoneDados": "CELULAR", "DataVencAlvara": "-"})
                antigo = self.cliente_de(emp, cli["CodigoCliente"]) or {}
                # The app sends a client without its contacts (nothing fills the list): the
                # contacts the server holds stay unless the post brings some.
                cli["Contatos"] = ([self.mapear(x, self.CAMPOS_CONTATO) for x in c.get("CONTATOS") or []]
                                   or antigo.get("Contatos", []))
                cli.update({"_vendedor": corpo.get("VENDEDOR_ID") or vendedor, "_alterado": agora()})
                self.guardar(emp["clientes"], cli, "CodigoCliente")
                return None
            if metodo == "InsereFlexivel":
                capa = corpo["CAPAFLEXIVEL"]
                flex = next((f for f in emp["flexivel"] if f["FVendedor_id"] == vendedor), None)
                if flex is None:
                    flex = {"FFlexivel_id": capa.get("FLEXIVEL_ID"), "FVendedor_id": vendedor,
                            "FValor_disponibilizado": capa.get("VALOR_DISPONIBILIZADO") or 0.0,
                            "FValor_flexivel": 0.0}
                    emp["flexivel"].append(flex)
                aplicados = {h["HISTORICO_FLEXIVEL_ID"] for h in emp["historicoFlexivel"]}
                for h in corpo.get("HISTORICO_FLEXIVEL") or []:
                    if h.get("HISTORICO_FLEXIVEL_ID") in aplicados:
                        continue
                    dif = h.get("VALOR_DIFERENCA") or 0.0
                    flex["FValor_flexivel"] = round(flex["FValor_flexivel"] + (dif if h.get("TIPO_OPERACAO") == "+" else -dif), 2)
                    emp["historicoFlexivel"].append(dict(h, _vendedor=vendedor))
                flex["FData_atualizacao"] = datetime.now().strftime("%d/%m/%Y")
                return None
            if metodo == "InsereOcorrencia":
                o = self.mapear(corpo["OCORRENCIA"], self.CAMPOS_OCORRENCIA, self.NOMES_OCORRENCIA)
                o["_vendedor"] = vendedor
                self.guardar(emp["ocorrencias"], o, "OcorrenciaID")
                return None
            if metodo == "InsereAgendaVisita":
                v = self.mapear(corpo["AGENDAVISITA"], self.CAMPOS_VISITA, self.NOMES_VISITA)
                v["_vendedor"] = vendedor
                self.guardar(emp["visitas"], v, "Codigo")
                if corpo.get("CAPAPEDIDO"):
                    self.guardar_pedido(emp, corpo["CAPAPEDIDO"], [], vendedor)
                return None
            if metodo == "InsereObservacaoPedido":
                o = self.mapear(corpo["OBSERVACAOPEDIDO"], self.CAMPOS_OBSERVACAO, self.NOMES_OBSERVACAO)
                o["_vendedor"] = vendedor
                self.guardar(emp["observacoes"], o, "CodigoObservacao")
                return None
            if metodo == "InsereJornadaTrabalho":
                self.guardar(emp["jornadas"], dict(corpo["JORNADATRABALHO"], _vendedor=vendedor), "JORNADA_ID")
                return None
            if metodo == "InsereParada":
                self.guardar(emp["paradas"], dict(corpo["PARADAS"], _vendedor=vendedor), "PARADA_ID")
                return None
            m = re.fullmatch(r"InsereBackup(Clientes|Flexivel|HistFlexivel|Pedido|ItensPedido)", metodo)
            if m:
                # A backup is the seller's snapshot: the latest one replaces the one before.
                emp["backups"][(m.group(1), corpo.get("VENDEDOR_ID") or vendedor)] = corpo.get("LISTAITENS") or []
                return None
        raise Recusa(404, "Metodo desconhecido: " + metodo)


class Tratador(BaseHTTPRequestHandler):
    servidor = None

    def responder(self, status, corpo, tipo="application/json"):
        dados = corpo if isinstance(corpo, bytes) else json.dumps(corpo, separators=(",", ":")).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", tipo)
        self.send_header("Content-Length", str(len(dados)))
        self.end_headers()
        self.wfile.write(dados)

    def tratar(self, post):
        caminho = urlsplit(self.path).path
        try:
            if not post and caminho.startswith("/fotos/"):
                nome = caminho[len("/fotos/"):]
                fotos = {f["Endereco"] for e in self.servidor.empresas.values() for f in e["fotos"]}
                if caminho not in fotos:
                    raise Recusa(404, "Foto inexistente")
                with open(os.path.join(PASTA, nome), "rb") as f:
                    return self.responder(200, f.read(), "image/jpeg")
            if not caminho.startswith(BASE):
                raise Recusa(404, "Caminho desconhecido")
            partes = caminho[len(BASE):].split("/")
            if post:
                tamanho = int(self.headers.get("Content-Length") or 0)
                try:
                    corpo = json.loads(self.rfile.read(tamanho).decode("utf-8"))
                except ValueError:
                    raise Recusa(400, "Corpo invalido")
                resposta = self.servidor.post(partes[0], corpo)
            else:
                resposta = self.servidor.get(partes[0], partes[1:])
            self.responder(200, resposta if resposta is not None else {"result": ["OK"]})
        except Recusa as r:
            self.responder(r.status, {"error": str(r)})

    def do_GET(self):
        self.tratar(False)

    def do_POST(self):
        self.tratar(True)


def main():
    porta = int(sys.argv[1])
    Tratador.servidor = Servidor(sys.argv[2] if len(sys.argv) > 2 else os.path.join(PASTA, "dados.json"))
    http = ThreadingHTTPServer(("127.0.0.1", porta), Tratador)
    print("Servidor de sincronizacao (stand-in) em http://127.0.0.1:%d" % porta, flush=True)
    http.serve_forever()


if __name__ == "__main__":
    main()
